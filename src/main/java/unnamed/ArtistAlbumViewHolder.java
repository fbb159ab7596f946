/*
 * Holds the art, title and details views of one album row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ArtistAlbumViewHolder {

    TextView titleView, detailsView;
    ImageView artView;

}
