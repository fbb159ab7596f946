/*
 * Fills album track rows with the title, track number and duration read from a list of maps. Rows
 * are recycled through a holder kept in each view's tag. Each value is cast to CharSequence, so
 * the entries must be string types.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumSongAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call and only meaningful during that call.
	 */
	private AlbumSongViewHolder holder;
	private ArrayList songs;
	private LayoutInflater inflater;

	public AlbumSongAdapter(Context context, ArrayList albumSongList) {

		this.songs = albumSongList;
		this.inflater = (LayoutInflater) 
			      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not stable item ids.
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.albumsongs_item, parent, false);
			holder = new AlbumSongViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.songTitle);
			holder.numberView = (TextView) convertView.findViewById(R.id.songNo);
			holder.durationView = (TextView) convertView.findViewById(R.id.songDuration);
			
			
			convertView.setTag(holder);
		} else {
			holder = (AlbumSongViewHolder) convertView.getTag();
		}

		// Only ArrayIndexOutOfBoundsException is caught here; other failures, such as a failing
		// cast, leave getView.
		try {
		//get album using position
			if (position < songs.size()) {
				HashMap albumSongMap = (HashMap) songs.get(position);
		
				
				holder.titleView.setText((CharSequence) albumSongMap.get("songTitle"));
				// The cast applies to the map value before concatenation, so "7" shows as "7. "
				// and a missing entry shows as "null. ".
				holder.numberView.setText((CharSequence) albumSongMap.get("songNo")+". ");
				holder.durationView.setText((CharSequence) albumSongMap.get("songDuration"));
			}
		
		}
	
		catch(ArrayIndexOutOfBoundsException e) { e.printStackTrace(); }

		return convertView;
	}

	
}
