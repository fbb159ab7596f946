/*
 * Lists an artist's albums with art, a title and a details line that combines year and track
 * count. For the map at the position, getView starts an uncached Glide load of the art built from
 * "albumID", sets the title, then formats the details line. Rows are recycled through the holder
 * in the view's tag.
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

public class ArtistAlbumAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call.
	 */
	private ArtistAlbumViewHolder holder;
	private ArrayList albums;
	private LayoutInflater inflater;
	private Context context;
	private Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

	public ArtistAlbumAdapter(Context context, ArrayList albumList) {
		
		this.albums = albumList;
		this.context = context;
		this.inflater = (LayoutInflater) 
			      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.artistalbum_item, parent, false);
			holder = new ArtistAlbumViewHolder();
			holder.artView = (ImageView) convertView.findViewById(R.id.art1);
			holder.titleView = (TextView) convertView.findViewById(R.id.text1);
			holder.detailsView = (TextView) convertView.findViewById(R.id.text2);
			
			convertView.setTag(holder);
		} else {
			holder = (ArtistAlbumViewHolder) convertView.getTag();
		}

		//get album using position
		if (position < albums.size()) {
			HashMap albumMap = (HashMap) albums.get(position);
			// This cast sits outside the try below, so an id that is not a Long throws out of
			// getView.
			Uri trackArtUri = ContentUris.withAppendedId(albumArtUri, (long) albumMap.get("albumID"));
		
			// load the album art into the art view
			Glide.with(context.getApplicationContext())
			.load(trackArtUri)
			.placeholder(R.drawable.adele2)
			.dontAnimate()
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.skipMemoryCache(true)
			.into(holder.artView);
			
			holder.titleView.setText((CharSequence) albumMap.get("albumAlbum"));
			// A missing or non-Integer "albumTracks" value throws inside this block and is only
			// printed, which leaves the details text of a recycled row.
			try{
			int numTracks = (int) albumMap.get("albumTracks");
			// The singular form covers any count up to 1. With year Y, 1 gives "Y . 1 track", 0
			// gives "Y . 0 track" and 12 gives "Y . 12 tracks".
			if (numTracks > 1) {
				// The year goes through string conversion, so a missing year prints as "null".
				holder.detailsView.setText(albumMap.get("albumYear")+" . "+
						numTracks+" tracks");
			} else {
				holder.detailsView.setText(albumMap.get("albumYear")+" . "+
						numTracks+" track");
			}
			}catch (Exception e) { e.printStackTrace(); }
		}

		return convertView;
	}
	
}
