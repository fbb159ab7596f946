package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class GenreItemClickListener implements AdapterView.OnItemClickListener {

	private GenreTabClickListener parent;

	GenreItemClickListener(GenreTabClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
			final int position, final long id) {

		// Plays the recently added songs from the tapped row with source 15, which the cancel button
		// checks.
		AndroidActivity.playListAt(parent.owner.activity, AndroidActivity.getRecentSongs(parent.owner.activity), 15,
				position);

	}
}
