/*
 * Shows one artist name per row, taken from the "artistArtist" entry of each map. A recycled row's
 * holder is read back from its tag instead of searching the layout again.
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

public class ArtistAdapter extends BaseAdapter {

	/**
	 * Reassigned on each getView call; it holds no state between rows.
	 */
	private ArtistViewHolder holder;
	private ArrayList artists;
	private LayoutInflater inflater;

	public ArtistAdapter(Context context, ArrayList artistList) {

		this.artists = artistList;
		this.inflater = (LayoutInflater) 
			      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return artists.size();
	}

	@Override
	public Object getItem(int position) {
		return artists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids.
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.artist_item, parent, false);
			holder = new ArtistViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.text1);
			
			convertView.setTag(holder);
		} else {
			holder = (ArtistViewHolder) convertView.getTag();
		}

		//get artist using position
		if (position < artists.size()) {
			HashMap artistMap = (HashMap) artists.get(position);
		
			
			// A missing entry clears the text, and a value that is not a CharSequence throws
			// ClassCastException.
			holder.nameView.setText((CharSequence) artistMap.get("artistArtist"));
		}

		return convertView;
	}

	
}
