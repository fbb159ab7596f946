/*
 * While album multi-select is on, a tap on a row of the album songs list toggles that row's
 * selection through the activity. It passes the list view, the album songs backing it and the
 * albums selection that collects the chosen tracks.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class AlbumsItemClickListener implements AdapterView.OnItemClickListener {
	private AlbumsPopupItemListener outer;

	AlbumsItemClickListener(AlbumsPopupItemListener outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AndroidActivity.callToggleListSelection(outer.outer.host.activity, position, AndroidActivity.getAlbumSongsList(outer.outer.host.activity),
				AndroidActivity.getAlbumSongs(outer.outer.host.activity), AndroidActivity.getAlbumsSelection(outer.outer.host.activity));
	}
}
