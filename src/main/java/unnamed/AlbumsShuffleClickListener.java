/*
 * Shuffle button for the album songs. It passes the album songs and the album songs list to
 * AndroidActivity.playRandomFromList with a null argument and false.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class AlbumsShuffleClickListener implements View.OnClickListener {

	private ActivityLayoutSetup owner;

	AlbumsShuffleClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		// Starts playback through playFromList, passing the playlist song data together with the
		// view that shows it.
		AndroidActivity.playRandomFromList(owner.activity, AndroidActivity.getAlbumSongs(owner.activity), AndroidActivity.getAlbumSongsList(owner.activity), null,
				false);
	}
}
