package unnamed;

import android.view.View;
import android.widget.GridView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Handles a tap on the genres section's cancel button: leaves multi-select if it is on, otherwise
 * hides the search field and restores the list.
 */
class ArtistTabClickListener implements View.OnClickListener {

	ActivityLayoutSetup owner;

	ArtistTabClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {

		AndroidActivity.getGenresCancel(owner.activity).setVisibility(View.GONE);

		// In multi-select the list holds a selection, so it is reset and the play listener is
		// reinstalled.
		if (AndroidActivity.isMultiSelectGenres(owner.activity)) {

			if (AndroidActivity.getGenreSearch(owner.activity).getVisibility() == View.GONE) {
				AndroidActivity.getGenresCancel(owner.activity).setVisibility(View.GONE);
			} else {
				// clear and hide the search field
				AndroidActivity.getGenreSearch(owner.activity).setText(null);
				AndroidActivity.hideKeyboard(owner.activity);
				AndroidActivity.getGenreSearch(owner.activity).setVisibility(View.GONE);
				AndroidActivity.getGenreSearch(owner.activity).clearFocus();
			}

			AndroidActivity.setMultiSelectGenres(owner.activity, false);
			AndroidActivity.setGenresSelection(owner.activity, new ArrayList<>());

			AndroidActivity.clearListChoices(owner.activity, AndroidActivity.getGenreSongsList(owner.activity));
			AndroidActivity.getGenreSongsList(owner.activity).setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			// 10 is the source GenreSongClickListener passes to playList, so the playing row is
			// reselected only for genre playback.
			if (AndroidActivity.getActiveListType(owner.activity) == 10) {
				AndroidActivity.callUpdateSelection(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
			}
			AndroidActivity.getGenreSongsList(owner.activity).setOnItemClickListener(new GenreSongClickListener(this));
		} else {
			// clear and hide the search field
			AndroidActivity.getGenreSearch(owner.activity).setText(null);
			AndroidActivity.hideKeyboard(owner.activity);
			AndroidActivity.getGenreSearch(owner.activity).setVisibility(View.GONE);
			AndroidActivity.getGenreSearch(owner.activity).clearFocus();

			// Same source check: the playing list is reloaded if it came from here, else the saved
			// list state is restored.
			if (AndroidActivity.getActiveListType(owner.activity) == 10) {
				AndroidActivity.callRestoreSelection(owner.activity);
			} else {
				AndroidActivity.getGenreSongsList(owner.activity).onRestoreInstanceState(AndroidActivity.getGenresListState(owner.activity));
			}

		}

	}

}
