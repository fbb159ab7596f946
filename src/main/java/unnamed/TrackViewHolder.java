/*
 * Caches the art view and three text views of one track row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class TrackViewHolder{

    TextView titleView, albumView, durationView;
    ImageView artView;

}
