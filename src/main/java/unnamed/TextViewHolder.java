/*
 * Caches the single text view of a plain text row.
 */
package unnamed;

import android.widget.TextView;

class TextViewHolder {

    TextView textView;

}
