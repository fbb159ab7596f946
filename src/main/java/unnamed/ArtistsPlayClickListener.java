/*
 * Play-all button for the artist songs. When the list has rows, it resets the current song and
 * index. It then simulates a tap on row 0, so the list's own item listener starts playback.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.HashMap;

class ArtistsPlayClickListener implements View.OnClickListener {

	private ActivityLayoutSetup owner;

	ArtistsPlayClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	/**
	 * Same as play-all for playlists but on album songs: an empty list does nothing, otherwise
	 * history is cleared and row 0 clicked.
	 */
	@Override
	public void onClick(final View v) {
		// play all
		if (AndroidActivity.getArtistSongsList(owner.activity).getCount() != 0) {
			// An empty map replaces the current song before the simulated tap.
			AndroidActivity.setCurrentSong(owner.activity, new HashMap<>());

			AndroidActivity.setCurrentIndex(owner.activity, 0);
			// Position 0 comes back from getCurrentIndex. The null view and the -1 id are passed
			// to the item listener as they are.
			AndroidActivity.getArtistSongsList(owner.activity).performItemClick(null, AndroidActivity.getCurrentIndex(owner.activity), -1);
			// Shuffle is cleared only after the simulated tap has run.
			AndroidActivity.callClearShuffleIfActive(owner.activity);
		}
	}
}
