/*
 * Play-all button for the album songs. When the list has rows, it resets the current song and
 * index. It then simulates a tap on row 0, so the list's own item listener starts playback.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.HashMap;

class AlbumsPlayClickListener implements View.OnClickListener {

	private ActivityLayoutSetup owner;

	AlbumsPlayClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	/**
	 * An empty list does nothing. Otherwise history is cleared and row 0 is clicked in code, so
	 * playback runs through the view's own item listener.
	 */
	@Override
	public void onClick(final View v) {
		// play all
		if (AndroidActivity.getAlbumSongsList(owner.activity).getCount() != 0) {
			// An empty map replaces the current song before the simulated tap.
			AndroidActivity.setCurrentSong(owner.activity, new HashMap<>());

			AndroidActivity.setCurrentIndex(owner.activity, 0);
			// The position is read back from getCurrentIndex, just set to 0. The null view and the
			// -1 id go straight to the item listener.
			AndroidActivity.getAlbumSongsList(owner.activity).performItemClick(null, AndroidActivity.getCurrentIndex(owner.activity), -1);
			// Shuffle is cleared only after the simulated tap has run.
			AndroidActivity.callClearShuffleIfActive(owner.activity);
		}
	}
}
