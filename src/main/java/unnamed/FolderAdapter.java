/*
 * Renders folder entries as rows with a title, an artist and art. getView recycles rows through
 * the holder in the view's tag and fills both texts from the map at the position. It then builds
 * an art URI from the map's "songID" and passes it to Glide with disk and memory caching off, so
 * each bind loads the art again.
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

public class FolderAdapter extends BaseAdapter {

    /**
     * Reassigned per getView call; only valid within it.
     */
    private FolderViewHolder holder;
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;
    private Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    public FolderAdapter(Context context, ArrayList itemsList) {

        this.items = itemsList;
        this.context = context;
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
        // Ids are positions.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.folders_item2, parent, false);
            holder = new FolderViewHolder();
            holder.artView = (ImageView) convertView.findViewById(R.id.songArt);
            holder.titleView = (TextView) convertView.findViewById(R.id.songTitle);
            holder.artistView = (TextView) convertView.findViewById(R.id.songAlbum);


            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (FolderViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a failed cast, is printed and swallowed. The row is
        // still returned, possibly with new text and the art of its previous item.
        try {
            //get track using position
            if (position < items.size()) {

                HashMap folderItemMap = (HashMap) items.get(position);
                // The texts are set before the URI is built, so a bad "songID" still leaves the
                // new title and artist in place.
                holder.titleView.setText((CharSequence) folderItemMap.get("songTitle"));
                holder.artistView.setText((CharSequence) folderItemMap.get("songArtist"));

                // The value must be a Long. For example, 42 becomes the final path segment of the
                // album-art URI.
                Uri trackArtUri = ContentUris.withAppendedId(albumArtUri, (long) folderItemMap.get("songID"));

                // load the album art into the art view
                Glide.with(context.getApplicationContext())
                        .load(trackArtUri)
                        .placeholder(R.drawable.adele)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.artView);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
