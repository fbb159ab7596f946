package unnamed;

import android.view.View;
import android.widget.GridView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Handles a tap on the artist tab: leaves search mode if it is on, otherwise hides the search
 * field and restores the list.
 */
class ArtistTabClickListener implements View.OnClickListener {

	ActivityLayoutSetup owner;

	ArtistTabClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {

		AndroidActivity.getArtistSearchCloseButton(owner.activity).setVisibility(View.GONE);

		// While searching, the list holds results, so it is reset and the play listener is
		// reinstalled.
		if (AndroidActivity.isArtistSearchActive(owner.activity)) {

			if (AndroidActivity.getArtistSearchField(owner.activity).getVisibility() == View.GONE) {
				AndroidActivity.getArtistSearchCloseButton(owner.activity).setVisibility(View.GONE);
			} else {
				// clear and hide the search field
				AndroidActivity.getArtistSearchField(owner.activity).setText(null);
				AndroidActivity.hideKeyboard(owner.activity);
				AndroidActivity.getArtistSearchField(owner.activity).setVisibility(View.GONE);
				AndroidActivity.getArtistSearchField(owner.activity).clearFocus();
			}

			AndroidActivity.setArtistSearchActive(owner.activity, false);
			AndroidActivity.setArtistSearchResults(owner.activity, null);
			AndroidActivity.setArtistSearchResults(owner.activity, new ArrayList<>());

			AndroidActivity.resetList(owner.activity, AndroidActivity.getArtistListView(owner.activity));
			AndroidActivity.getArtistListView(owner.activity).setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			// 10 is the source ArtistItemClickListener passes to playList, so the playing row is
			// reselected only for artist playback.
			if (AndroidActivity.getPlaySource(owner.activity) == 10) {
				AndroidActivity.selectListItem(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
			}
			AndroidActivity.getArtistListView(owner.activity).setOnItemClickListener(new ArtistItemClickListener(this));
		} else {
			// clear and hide the search field
			AndroidActivity.getArtistSearchField(owner.activity).setText(null);
			AndroidActivity.hideKeyboard(owner.activity);
			AndroidActivity.getArtistSearchField(owner.activity).setVisibility(View.GONE);
			AndroidActivity.getArtistSearchField(owner.activity).clearFocus();

			// Same source check: the playing list is reloaded if it came from here, else the saved
			// list state is restored.
			if (AndroidActivity.getPlaySource(owner.activity) == 10) {
				AndroidActivity.reloadPlayingList(owner.activity);
			} else {
				AndroidActivity.getArtistListView(owner.activity).onRestoreInstanceState(AndroidActivity.getArtistListState(owner.activity));
			}

		}

	}

}
