package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistItemClickListener implements AdapterView.OnItemClickListener {

	private ArtistTabClickListener parent;

	ArtistItemClickListener(ArtistTabClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
			final int position, final long id) {

		// Plays the artist song list from the tapped row with source 10, which the artist tab
		// checks.
		AndroidActivity.playListAt(parent.owner.activity, AndroidActivity.getGenreSongs(parent.owner.activity), 10,
				position);
	}
}
