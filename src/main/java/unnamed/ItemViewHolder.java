/*
 * Caches a preset row's text view so recycled rows skip lookup.
 */
package unnamed;

import android.widget.TextView;

class ItemViewHolder {
    TextView text;
}
