package unnamed;

import android.view.View;
import android.widget.GridView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Handles a tap on the folders section's cancel button. Exclude mode is undone first; multi-select
 * is checked only without it.
 */
class AlbumTabClickListener implements View.OnClickListener {

	ActivityLayoutSetup owner;

	AlbumTabClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {

		AndroidActivity.getSelectionToggleButton(owner.activity).setVisibility(View.GONE);

		if (AndroidActivity.isSelectionMode(owner.activity)) {

			// Exclude branch: flag and marks are cleared, the folder list is reset with no choice
			// mode, then the folders are loaded again.
			AndroidActivity.setFolderExclusionMode(owner.activity, false);
			AndroidActivity.setAlbumFilterResults(owner.activity, new ArrayList<>());

			AndroidActivity.clearListChoices(owner.activity, AndroidActivity.getSelectionList(owner.activity));
			AndroidActivity.getSelectionList(owner.activity).setChoiceMode(GridView.CHOICE_MODE_NONE);
			AndroidActivity.callLoadFolders(owner.activity);
			// 5 is the source FolderSongClickListener passes to playList.
			if (AndroidActivity.getActiveListType(owner.activity) == 5) {
				AndroidActivity.callRestoreSelection(owner.activity);
			}
		} else if (AndroidActivity.isMultiSelect(owner.activity)) {

			// The field may already be hidden while the multi-select flag is still set; then there is
			// nothing to clear.
			if (AndroidActivity.getTrackSearch(owner.activity).getVisibility() == View.GONE) {
				AndroidActivity.getSelectionToggleButton(owner.activity).setVisibility(View.GONE);
			} else {
				// clear and hide the search field
				AndroidActivity.getTrackSearch(owner.activity).setText(null);
				AndroidActivity.hideKeyboard(owner.activity);
				AndroidActivity.getTrackSearch(owner.activity).setVisibility(View.GONE);
				AndroidActivity.getTrackSearch(owner.activity).clearFocus();
			}


			AndroidActivity.setMultiSelect(owner.activity, false);
			AndroidActivity.setAlbumSearchResults(owner.activity, new ArrayList<>());

			AndroidActivity.clearListChoices(owner.activity, AndroidActivity.getRecentList(owner.activity));
			AndroidActivity.getRecentList(owner.activity).setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			// The playing row is reselected only when playback came from this list (source 5).
			if (AndroidActivity.getActiveListType(owner.activity) == 5) {
				AndroidActivity.callUpdateSelection(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
			}
			AndroidActivity.getRecentList(owner.activity).setOnItemClickListener(new FolderSongClickListener(this));
		} else {
			// clear and hide the search field
			AndroidActivity.getTrackSearch(owner.activity).setText(null);
			AndroidActivity.hideKeyboard(owner.activity);
			AndroidActivity.getTrackSearch(owner.activity).setVisibility(View.GONE);
			AndroidActivity.getTrackSearch(owner.activity).clearFocus();

			// No search: the playing list is reloaded if it came from here, else the saved list
			// state is restored.
			if (AndroidActivity.getActiveListType(owner.activity) == 5) {
				AndroidActivity.callRestoreSelection(owner.activity);
			} else {
				AndroidActivity.getRecentList(owner.activity).onRestoreInstanceState(AndroidActivity.getPlaylistListState(owner.activity));
			}

		}

	}
}
