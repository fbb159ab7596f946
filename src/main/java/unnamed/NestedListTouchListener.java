/*
 * Narrows NestedGridTouchListener's constructor to a ListView and passes every argument through,
 * so lists get the same gesture hand-off.
 */
package unnamed;

import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * For a list inside the scrolling page; it hands the gesture over as NestedGridTouchListener does.
 */
public class NestedListTouchListener extends NestedGridTouchListener {

    public NestedListTouchListener(AndroidActivity activity, int viewHeight, int panelHeight, ListView list, int itemCount) {
        super(activity, viewHeight, panelHeight, list, itemCount);
    }
}
