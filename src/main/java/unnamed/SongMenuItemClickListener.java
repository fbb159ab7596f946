/*
 * Handles the actions of a song's popup menu. Each instance is bound at construction to one row
 * position in one item list, and to the grid or list view that shows it. Play re-runs the view's
 * own item click. Play next and share hand the row's map or path to the activity. Add to queue
 * appends the map to the playlist.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SongMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

	private final boolean isGrid;
	private final GridView gridView;
	private final int position;
	private final ListView listView;
	private final ArrayList myItems;
	private AndroidActivity activity;

	public SongMenuItemClickListener(final AndroidActivity activity, final boolean isGrid, final GridView gridView,
	                                 final int position, final ListView contentView, final ArrayList list) {
		this.activity = activity;
		this.isGrid = isGrid;
		this.gridView = gridView;
		this.position = position;
		this.listView = contentView;
		this.myItems = list;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.play) {
			if (this.isGrid) {
				// The view's item click listener handles the action, receiving a null view and id
				// -1.
				this.gridView.performItemClick(null, this.position, -1L);
			} else {
				this.listView.performItemClick(null, this.position, -1L);
			}

		} else if (itemId == R.id.playNext) {
			final ArrayList<HashMap<String, Object>> nextSongs = new ArrayList<>();
			nextSongs.add((HashMap) this.myItems.get(this.position));
			AndroidActivity.playNext(this.activity, nextSongs);
		} else if (itemId == R.id.addQ) {
			// An empty playlist starts playback at index 0 with this song; otherwise the song is
			// only appended and current playback is left as it is.
			if (AndroidActivity.getPlaylist(this.activity).isEmpty()) {
				AndroidActivity.setCurrentIndex(this.activity, 0);
				AndroidActivity.getPlaylist(this.activity).add((HashMap) this.myItems.get(this.position));
				AndroidActivity.startPlaybackAt(this.activity, AndroidActivity.getCurrentIndex(this.activity));
			} else {
				AndroidActivity.getPlaylist(this.activity).add((HashMap) this.myItems.get(this.position));
			}
		} else if (itemId == R.id.share) {
			final String songPath = (String) ((HashMap) this.myItems.get(this.position)).get("songPath");
			AndroidActivity.shareSong(this.activity, songPath);
		} else if (itemId == R.id.albumArt) {
			AndroidActivity.callShowTrackDetails(this.activity, this.myItems, this.position);
		}
		// Every item is reported as handled, including ones that match no branch.
		return true;
	}
}
