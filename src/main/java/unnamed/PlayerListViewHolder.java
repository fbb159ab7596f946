/*
 * Caches the title, album and duration text views of a player row.
 */
package unnamed;

import android.widget.TextView;

class PlayerListViewHolder {

    TextView titleView, albumView, durationView;

}
