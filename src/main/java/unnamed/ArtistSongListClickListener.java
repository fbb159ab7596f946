/*
 * Item-tap handler for the artist songs list. It hands all artist songs and the tapped position to
 * AndroidActivity.playListAt.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistSongListClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Held only to reach the activity on each tap.
	 */
	private ActivityLayoutSetup owner;

	ArtistSongListClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
			final int position, final long id) {
		// Plays the artist songs from the tapped row, tagged as source 3.
		AndroidActivity.playListAt(owner.activity, AndroidActivity.getArtistSongs(owner.activity), 3,
				position);
	}
}
