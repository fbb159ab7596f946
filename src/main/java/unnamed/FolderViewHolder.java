package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the title, artist and art views of a folder row.
 */
class FolderViewHolder {

    TextView titleView, artistView;
    ImageView artView;
}
