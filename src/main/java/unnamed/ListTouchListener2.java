package unnamed;

import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * For a list inside the scrolling page; it hands the gesture over as GridTouchListener2 does.
 */
public class ListTouchListener2 extends GridTouchListener2 {

    public ListTouchListener2(AndroidActivity activity, int viewHeight, int panelHeight, ListView list, int itemCount) {
        super(activity, viewHeight, panelHeight, list, itemCount);
    }
}
