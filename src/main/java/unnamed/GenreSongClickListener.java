/*
 * Starts playback of the genre songs from the tapped row, reaching the activity through
 * ArtistTabClickListener's owner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class GenreSongClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The path to the activity, set once in the constructor.
	 */
	private ArtistTabClickListener parent;

	GenreSongClickListener(ArtistTabClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
			final int position, final long id) {

		// Plays the genre songs from the tapped row with source 10, which ArtistTabClickListener
		// checks.
		AndroidActivity.playListAt(parent.owner.activity, AndroidActivity.getGenreSongs(parent.owner.activity), 10,
				position);
	}
}
