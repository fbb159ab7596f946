/*
 * Caches the title, number and duration views of one track row.
 */
package unnamed;

import android.widget.TextView;

class AlbumSongViewHolder {

    TextView titleView, numberView, durationView;

}
