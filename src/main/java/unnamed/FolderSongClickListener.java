/*
 * Item-tap handler for the folder songs list. It reaches the activity through an
 * AlbumTabClickListener's owner and plays all folder songs from the tapped row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class FolderSongClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Used only as a path to the activity: parent.owner.activity.
	 */
	private AlbumTabClickListener parent;

	FolderSongClickListener(AlbumTabClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
			final int position, final long id) {

		// Plays the folder songs from the tapped row with source 5, which AlbumTabClickListener checks.
		AndroidActivity.playListAt(parent.owner.activity, AndroidActivity.getFolderSongs(parent.owner.activity), 5,
				position);

	}
}
