/*
 * Caches the title, artist and art views of a recent track row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class RecentPlayedViewHolder {

    TextView titleView, artistView;
    ImageView artView;

}
