/*
 * Carries out the albums popup's choices: search, sort, multi-select, queueing, and the play
 * actions on a multi-selection. Search snapshots the albums list for AlbumsSearchWatcher.
 * Multi-select installs AlbumsItemClickListener on the album songs list, so later taps toggle
 * selection instead of playing.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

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
			en = new ArrayList<HashMap<String, String>>();
			// Copying into a new list keeps the unfiltered albums for the watcher, since the
			// watcher replaces the activity's albums list on each keystroke.
			en.addAll(AndroidActivity.getAlbumsList(outer.host.activity));
			AndroidActivity.getAlbumSearch(outer.host.activity).setVisibility(View.VISIBLE);
			AndroidActivity.getAlbumsCancel(outer.host.activity).setVisibility(View.VISIBLE);
			AndroidActivity.setAlbumsGridState(outer.host.activity, AndroidActivity.getAlbumsGrid(outer.host.activity).onSaveInstanceState());
			// Focus is requested only after the box is made visible, because a gone view cannot
			// hold focus.
			AndroidActivity.getAlbumSearch(outer.host.activity).requestFocus();
			AndroidActivity.showKeyboard(outer.host.activity);
			AndroidActivity.getScrollView(outer.host.activity).scrollTo(0,
					AndroidActivity.getAlbumsHeader(outer.host.activity).getTop());
			AndroidActivity.setSearchWatcher(AndroidActivity.getAlbumSearch(outer.host.activity), new AlbumsSearchWatcher(this, en));
			break;
		case R.id.sort:
			// 2 is the same value this listener passes to playList.
			AndroidActivity.showSortDialog(outer.host.activity, 2);
			break;
		case R.id.multi:
			AndroidActivity.setMultiSelectAlbums(outer.host.activity, true);
			AndroidActivity.callShowToast(outer.host.activity, "select multiple tracks", "Press Toogle Button for actions");
			AndroidActivity.getAlbumsCancel(outer.host.activity).setVisibility(View.VISIBLE);
			// Clearing old choices before entering multiple-choice mode keeps earlier checks out
			// of the new selection.
			AndroidActivity.clearListChoices(outer.host.activity, AndroidActivity.getAlbumSongsList(outer.host.activity));
			AndroidActivity.getAlbumSongsList(outer.host.activity).setChoiceMode(
					ListView.CHOICE_MODE_MULTIPLE);
			AndroidActivity.getAlbumSongsList(outer.host.activity)
					.setOnItemClickListener(new AlbumsItemClickListener(this));
			break;
		case R.id.albumsQueue:
			// Queues every song of the open album, not just the selected ones.
			AndroidActivity.enqueueTracks(outer.host.activity, (AndroidActivity.getAlbumSongs(outer.host.activity)));
			break;
		case R.id.play1:
			// The entries from here on work on the albums selection that AlbumsItemClickListener
			// builds up.
			AndroidActivity.playList(outer.host.activity, AndroidActivity.getAlbumsSelection(outer.host.activity), 2);
			break;
		case R.id.playnext1:
			AndroidActivity.playNext(outer.host.activity, AndroidActivity.getAlbumsSelection(outer.host.activity));
			break;
		case R.id.queue1:
			AndroidActivity.enqueueTracks(outer.host.activity, AndroidActivity.getAlbumsSelection(outer.host.activity));
			break;
		}
		return true;
	}
}
