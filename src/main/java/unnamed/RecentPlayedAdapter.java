/*
 * Binds recently played tracks to rows with a title, an artist and art. The texts are set from the
 * map first. The art URI is then built from the map's "songID" and loaded by Glide with a
 * placeholder drawable and caching disabled. Rows are recycled through the holder kept in the
 * view's tag.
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

public class RecentPlayedAdapter extends BaseAdapter {

    /**
     * Reassigned on each getView call; it holds no per-row state between calls.
     */
    private RecentPlayedViewHolder holder;
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;
    private Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    public RecentPlayedAdapter(Context context, ArrayList itemsList) {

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
        // Ids are positions, not stable across list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.recentplayed_item, parent, false);
            holder = new RecentPlayedViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text1);
            holder.artistView = (TextView) convertView.findViewById(R.id.text2);
            // A null return for any of these ids leaves the field null, and the first call on it
            // below throws.
            holder.artView = (ImageView) convertView.findViewById(R.id.art1);

            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (RecentPlayedViewHolder) convertView.getTag();
        }

        //get track using position
        if (position < items.size()) {
            HashMap recentPlayedMap = (HashMap) items.get(position);
            // Texts come before the art lookup, so a failed "songID" cast still leaves them set.
            // That exception escapes getView, since nothing here catches it.
            holder.titleView.setText((CharSequence) recentPlayedMap.get("songTitle"));
            holder.artistView.setText((CharSequence) recentPlayedMap.get("songArtist"));
            // The value must be a Long. For example, 42 becomes the last path segment of the
            // album-art URI.
            Uri trackArtUri = ContentUris.withAppendedId(albumArtUri, (long) recentPlayedMap.get("songID"));

            // load the album art into the art view
            Glide.with(context.getApplicationContext())
                    .load(trackArtUri)
                    .placeholder(R.drawable.adele)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.artView);
        }

        return convertView;
    }

}
