package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class AlbumItemClickListener3 implements AdapterView.OnItemClickListener {

	private AlbumTabClickListener parent;

	AlbumItemClickListener3(AlbumTabClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
			final int position, final long id) {

		// Plays the album song list from the tapped row with source 5, which the album tab checks.
		AndroidActivity.playListAt(parent.owner.activity, AndroidActivity.getFolderSongs(parent.owner.activity), 5,
				position);

	}
}
