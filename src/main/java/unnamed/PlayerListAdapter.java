/*
 * Fills the plain text rows of the player's track list with a title, an artist and a duration read
 * from maps. Rows are recycled through the holder stored in each view's tag. Nothing here catches
 * exceptions, so a value that is not a CharSequence throws ClassCastException out of getView.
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

public class PlayerListAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call.
	 */
	private PlayerListViewHolder holder;
	private ArrayList items;
	private LayoutInflater inflater;

	public PlayerListAdapter(Context context, ArrayList itemsList) {

		this.items = itemsList;
		this.inflater = (LayoutInflater) 
			      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids.
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			  convertView = inflater.inflate(R.layout.player_list, parent, false);
			  holder = new PlayerListViewHolder();
			  holder.titleView = (TextView) convertView.findViewById(R.id.songTitle);
			  holder.albumView = (TextView) convertView.findViewById(R.id.songAlbum);
			  holder.durationView = (TextView) convertView.findViewById(R.id.songDuration);
			
			  convertView.setTag(holder);
			} else {
			  // view already defined, retrieve view holder
				holder = (PlayerListViewHolder) convertView.getTag();
			}

		//get track using position
		if (position < items.size()) {
			// Reached only for positions inside the list; otherwise the recycled texts stay.
			HashMap trackMap = (HashMap) items.get(position);
			
			holder.titleView.setText((CharSequence) trackMap.get("songTitle"));
			holder.albumView.setText((CharSequence) trackMap.get("songArtist"));
			holder.durationView.setText((CharSequence) trackMap.get("songDuration"));
		}
		
		return convertView;
	}

	
}
