/*
 * Shows the full track list with art, a title, an artist and a duration per row. getView reuses
 * the holder from a recycled row's tag. It starts an uncached Glide load for the art URI built
 * from "songID", then sets the three texts. All of this runs inside a try that prints and swallows
 * any exception, so a row is always returned.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TrackAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call and valid only within it.
	 */
	private TrackViewHolder holder;
	private ArrayList tracks;
	private LayoutInflater inflater;
	private Context context;
	private Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
	
	public TrackAdapter(Context context, ArrayList trackList) {
		
		this.tracks = trackList;
		this.context = context;
		this.inflater = (LayoutInflater) 
			      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return tracks.size();
	}

	@Override
	public Object getItem(int position) {
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions.
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {

			  convertView = inflater.inflate(R.layout.track_item, parent, false);
			  holder = new TrackViewHolder();
			  holder.artView = (ImageView) convertView.findViewById(R.id.songArt);
			  holder.titleView = (TextView) convertView.findViewById(R.id.songTitle);
			  holder.albumView = (TextView) convertView.findViewById(R.id.songAlbum);
			  holder.durationView = (TextView) convertView.findViewById(R.id.songDuration);
		

			  convertView.setTag(holder);
			} else {
			  // view already defined, retrieve view holder
			  holder = (TrackViewHolder) convertView.getTag();
			}

		// The art is loaded before the texts, so a bad "songID" aborts the bind before any text is
		// set and the row keeps its recycled texts.
		try {
		//get track using position
			if (position < tracks.size()) {
				HashMap trackMap = (HashMap) tracks.get(position);
				// The value must be a Long. For example, 42 becomes the last path segment of the
				// album-art URI.
				Uri trackArtUri = ContentUris.withAppendedId(albumArtUri, (long) trackMap.get("songID"));	
				
				// load the album art into the art view
				Glide.with(context.getApplicationContext())
				.load(trackArtUri)
				.placeholder(R.drawable.adele)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.into(holder.artView);
				
				holder.titleView.setText((CharSequence) trackMap.get("songTitle"));
				holder.albumView.setText((CharSequence) trackMap.get("songArtist"));
				holder.durationView.setText((CharSequence) trackMap.get("songDuration"));
			}

					
		}

		catch(Exception e) { e.printStackTrace(); }

		return convertView;
	}

}
