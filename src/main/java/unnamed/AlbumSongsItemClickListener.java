/*
 * Plays the songs listed in the album dialog, starting at the tapped row. The list held here is
 * the same one the dialog's adapter shows, so a row position indexes straight into it; 2 is the
 * same value the albums popup passes to playList.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;

class AlbumSongsItemClickListener implements AdapterView.OnItemClickListener {
	private final ArrayList<HashMap<String, Object>> songs;
	private AlbumSongsDialogOpener outer;

	AlbumSongsItemClickListener(AlbumSongsDialogOpener outer, ArrayList<HashMap<String, Object>> songs) {
		this.outer = outer;
		this.songs = songs;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AndroidActivity.playListAt(outer.host.activity, songs, 2, position);
	}
}
