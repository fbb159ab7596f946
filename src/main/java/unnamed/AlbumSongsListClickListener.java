/*
 * Item-tap handler for the album songs list. It hands all album songs and the tapped position to
 * AndroidActivity.playListAt.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class AlbumSongsListClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Held only to reach the activity on each tap.
	 */
	private ActivityLayoutSetup owner;

	AlbumSongsListClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
			final int position, final long id) {
		// Plays the album songs starting at the tapped row, tagged as source 2.
		AndroidActivity.playListAt(owner.activity, AndroidActivity.getAlbumSongs(owner.activity), 2,
				position);
	}
}
