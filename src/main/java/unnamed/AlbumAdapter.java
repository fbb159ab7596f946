/*
 * Binds a list of album maps to rows that each show album art and a title. getView reuses a
 * recycled row through the holder kept in its tag. It then reads the map at the position and
 * starts a Glide load of the art URI built from the map's "albumID". The list is held by
 * reference, so the caller owns it and must notify the adapter after changing it.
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

public class AlbumAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call, so it only refers to the current row's holder during that
	 * call.
	 */
	private AlbumViewHolder holder;
	private ArrayList albums;
	private LayoutInflater inflater;
	private Context context;
	private Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

	public AlbumAdapter(Context context, ArrayList albumList) {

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
		// Ids are just positions, so they do not follow an item when the list is reordered.
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.album_item, parent, false);
			holder = new AlbumViewHolder();
			holder.artView = (ImageView) convertView.findViewById(R.id.art1);
			holder.titleView = (TextView) convertView.findViewById(R.id.text1);

			// Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		// Past the end, the row keeps whatever its recycled view last showed.
		if (position < albums.size()) {
			HashMap albumMap = (HashMap) albums.get(position);
			// The map value must be a Long for this cast, and nothing here catches a failure. For
			// example, an id of 42 becomes the last path segment of the album-art URI. Disk and
			// memory caching are both off below, so every bind loads the art again.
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
		}

		return convertView;
	}
}
