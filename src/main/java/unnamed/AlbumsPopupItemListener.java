package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles the albums popup menu.
 */
class AlbumsPopupItemListener implements PopupMenu.OnMenuItemClickListener {
	AlbumsMenuOpener outer;

	AlbumsPopupItemListener(AlbumsMenuOpener outer) {
		this.outer = outer;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		ArrayList<HashMap<String, String>> en;
		switch (item.getItemId()) {
		case R.id.search:
			// The search filters a copy of the albums list taken before typing starts, so each
			// change filters the full list.
			en = new ArrayList<HashMap<String, String>>();
			en.addAll(AndroidActivity.getAlbumsList(outer.host.activity));
			AndroidActivity.getAlbumsSearchField(outer.host.activity).setVisibility(View.VISIBLE);
			AndroidActivity.getAlbumsActionButton(outer.host.activity).setVisibility(View.VISIBLE);
			AndroidActivity.setAlbumsListState(outer.host.activity, AndroidActivity.getAlbumsListView(outer.host.activity).onSaveInstanceState());
			AndroidActivity.getAlbumsSearchField(outer.host.activity).requestFocus();
			AndroidActivity.prepareSearch(outer.host.activity);
			AndroidActivity.getScrollView(outer.host.activity).scrollTo(0,
					AndroidActivity.getAlbumsSection(outer.host.activity).getTop());
			AndroidActivity.getAlbumsSearchField(outer.host.activity).addTextChangedListener(new AlbumsSearchWatcher(this, en));
			break;
		case R.id.sort:
			// 2 picks the albums section.
			AndroidActivity.sort(outer.host.activity, 2);
			break;
		case R.id.multi:
			// Multi-select acts on the album tracks list. Its clicks toggle entries in the albums
			// selection, not in a tracks selection.
			AndroidActivity.setAlbumsMultiSelect(outer.host.activity, true);
			AndroidActivity.showMessage(outer.host.activity, "select multiple tracks", "Press Toogle Button for actions");
			AndroidActivity.getAlbumsActionButton(outer.host.activity).setVisibility(View.VISIBLE);
			AndroidActivity.prepareMultiSelect(outer.host.activity, AndroidActivity.getAlbumTracksListView(outer.host.activity));
			AndroidActivity.getAlbumTracksListView(outer.host.activity).setChoiceMode(
					ListView.CHOICE_MODE_MULTIPLE);
			AndroidActivity.getAlbumTracksListView(outer.host.activity)
					.setOnItemClickListener(new AlbumsItemClickListener(this));
			break;
		case R.id.albumsQueue:
			// Queues the whole album tracks list, not just the selection.
			AndroidActivity.addToQueue(outer.host.activity, (AndroidActivity.getAlbumTracksList(outer.host.activity)));
			break;
		case R.id.play1:
			AndroidActivity.playSelection(outer.host.activity, AndroidActivity.getAlbumsSelection(outer.host.activity), 2);
			break;
		case R.id.playnext1:
			AndroidActivity.playNext(outer.host.activity, AndroidActivity.getAlbumsSelection(outer.host.activity));
			break;
		case R.id.queue1:
			AndroidActivity.addToQueue(outer.host.activity, AndroidActivity.getAlbumsSelection(outer.host.activity));
			break;
		}
		// Always reports the click as handled, even for ids that no case matches.
		return true;
	}
}
