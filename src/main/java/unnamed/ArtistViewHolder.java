/*
 * Caches the single name view of an artist row for reuse.
 */
package unnamed;

import android.widget.TextView;

class ArtistViewHolder {

    TextView nameView;

}
