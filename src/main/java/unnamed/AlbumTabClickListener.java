package unnamed;

import android.view.View;
import android.widget.GridView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Handles a tap on the album tab. An active filter is undone first; the search state is checked
 * only without one.
 */
class AlbumTabClickListener implements View.OnClickListener {

	ActivityLayoutSetup owner;

	AlbumTabClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {

		AndroidActivity.getAlbumSearchCloseButton(owner.activity).setVisibility(View.GONE);

		if (AndroidActivity.isAlbumFilterActive(owner.activity)) {

			// Filter branch: flag and results are cleared, the filter list is reset with no choice
			// mode, then the album list is rebuilt.
			AndroidActivity.setAlbumFilterActive(owner.activity, false);
			AndroidActivity.setAlbumFilterResults(owner.activity, null);
			AndroidActivity.setAlbumFilterResults(owner.activity, new ArrayList<>());

			AndroidActivity.resetList(owner.activity, AndroidActivity.getAlbumFilterListView(owner.activity));
			AndroidActivity.getAlbumFilterListView(owner.activity).setChoiceMode(GridView.CHOICE_MODE_NONE);
			AndroidActivity.rebuildAlbumList(owner.activity);
			// 5 is the source AlbumItemClickListener3 passes to playList.
			if (AndroidActivity.getPlaySource(owner.activity) == 5) {
				AndroidActivity.updatePlayingAlbum(owner.activity);
			}
		} else if (AndroidActivity.isAlbumSearchActive(owner.activity)) {

			// The field may already be hidden while the search flag is still set; then there is
			// nothing to clear.
			if (AndroidActivity.getAlbumSearchField(owner.activity).getVisibility() == View.GONE) {
				AndroidActivity.getAlbumSearchCloseButton(owner.activity).setVisibility(View.GONE);
			} else {
				// clear and hide the search field
				AndroidActivity.getAlbumSearchField(owner.activity).setText(null);
				AndroidActivity.hideKeyboard(owner.activity);
				AndroidActivity.getAlbumSearchField(owner.activity).setVisibility(View.GONE);
				AndroidActivity.getAlbumSearchField(owner.activity).clearFocus();
			}


			AndroidActivity.setAlbumSearchActive(owner.activity, false);
			AndroidActivity.setAlbumSearchResults(owner.activity, null);
			AndroidActivity.setAlbumSearchResults(owner.activity, new ArrayList<>());

			AndroidActivity.resetList(owner.activity, AndroidActivity.getAlbumListView(owner.activity));
			AndroidActivity.getAlbumListView(owner.activity).setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			// The playing row is reselected only when playback came from this list (source 5).
			if (AndroidActivity.getPlaySource(owner.activity) == 5) {
				AndroidActivity.selectListItem(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
			}
			AndroidActivity.getAlbumListView(owner.activity).setOnItemClickListener(new AlbumItemClickListener3(this));
		} else {
			// clear and hide the search field
			AndroidActivity.getAlbumSearchField(owner.activity).setText(null);
			AndroidActivity.hideKeyboard(owner.activity);
			AndroidActivity.getAlbumSearchField(owner.activity).setVisibility(View.GONE);
			AndroidActivity.getAlbumSearchField(owner.activity).clearFocus();

			// No search: the playing list is reloaded if it came from here, else the saved list
			// state is restored.
			if (AndroidActivity.getPlaySource(owner.activity) == 5) {
				AndroidActivity.reloadPlayingList(owner.activity);
			} else {
				AndroidActivity.getAlbumListView(owner.activity).onRestoreInstanceState(AndroidActivity.getAlbumListState(owner.activity));
			}

		}

	}
}
