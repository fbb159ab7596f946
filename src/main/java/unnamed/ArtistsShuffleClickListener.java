/*
 * Shuffle button for the artist songs. It passes the artist songs and the artist songs list to
 * AndroidActivity.playRandomFromList with null and false.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistsShuffleClickListener implements View.OnClickListener {

	private ActivityLayoutSetup owner;

	ArtistsShuffleClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		// Starts playback through playFromList with the album song data and the view that shows
		// it.
		AndroidActivity.playRandomFromList(owner.activity, AndroidActivity.getArtistSongs(owner.activity), AndroidActivity.getArtistSongsList(owner.activity), null,
				false);
	}
}
