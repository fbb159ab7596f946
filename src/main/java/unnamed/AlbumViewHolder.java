/*
 * Caches an album row's art and title views for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {

    ImageView artView;
    TextView titleView;

}
