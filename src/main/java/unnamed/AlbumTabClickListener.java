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

		AndroidActivity.getFoldersCancel(owner.activity).setVisibility(View.GONE);

		if (AndroidActivity.isFolderExclusionMode(owner.activity)) {

			// Exclude branch: flag and marks are cleared, the folder list is reset with no choice
			// mode, then the folders are loaded again.
			AndroidActivity.setFolderExclusionMode(owner.activity, false);
			AndroidActivity.setMarkedFolders(owner.activity, new ArrayList<>());

			AndroidActivity.clearListChoices(owner.activity, AndroidActivity.getFolderListView(owner.activity));
			AndroidActivity.getFolderListView(owner.activity).setChoiceMode(GridView.CHOICE_MODE_NONE);
			AndroidActivity.callLoadFolders(owner.activity);
			// 5 is the source FolderSongClickListener passes to playList.
			if (AndroidActivity.getActiveListType(owner.activity) == 5) {
				AndroidActivity.callRestoreSelection(owner.activity);
			}
		} else if (AndroidActivity.isMultiSelect(owner.activity)) {

			// The field may already be hidden while the multi-select flag is still set; then there is
			// nothing to clear.
			if (AndroidActivity.getFolderSearch(owner.activity).getVisibility() == View.GONE) {
				AndroidActivity.getFoldersCancel(owner.activity).setVisibility(View.GONE);
			} else {
				// clear and hide the search field
				AndroidActivity.getFolderSearch(owner.activity).setText(null);
				AndroidActivity.hideKeyboard(owner.activity);
				AndroidActivity.getFolderSearch(owner.activity).setVisibility(View.GONE);
				AndroidActivity.getFolderSearch(owner.activity).clearFocus();
			}


			AndroidActivity.setMultiSelect(owner.activity, false);
			AndroidActivity.setSelectedTracks(owner.activity, new ArrayList<>());

			AndroidActivity.clearListChoices(owner.activity, AndroidActivity.getFolderSongsList(owner.activity));
			AndroidActivity.getFolderSongsList(owner.activity).setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			// The playing row is reselected only when playback came from this list (source 5).
			if (AndroidActivity.getActiveListType(owner.activity) == 5) {
				AndroidActivity.callUpdateSelection(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
			}
			AndroidActivity.getFolderSongsList(owner.activity).setOnItemClickListener(new FolderSongClickListener(this));
		} else {
			// clear and hide the search field
			AndroidActivity.getFolderSearch(owner.activity).setText(null);
			AndroidActivity.hideKeyboard(owner.activity);
			AndroidActivity.getFolderSearch(owner.activity).setVisibility(View.GONE);
			AndroidActivity.getFolderSearch(owner.activity).clearFocus();

			// No search: the playing list is reloaded if it came from here, else the saved list
			// state is restored.
			if (AndroidActivity.getActiveListType(owner.activity) == 5) {
				AndroidActivity.callRestoreSelection(owner.activity);
			} else {
				AndroidActivity.getFolderSongsList(owner.activity).onRestoreInstanceState(AndroidActivity.getFoldersListState(owner.activity));
			}

		}

	}
}
