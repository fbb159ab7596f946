/*
 * Decides, per gesture, whether a nested scrolling grid or list owns vertical drags or the outer
 * page does. ACTION_DOWN records the finger's y and asks the parent not to intercept. Each
 * ACTION_MOVE compares y with that start to find the direction, and releases the parent when the
 * grid cannot scroll further that way.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * For a grid or list inside the scrolling page. While its content is taller than its panel, it
 * claims the gesture from the page, and hands it back once it is dragged past its top or bottom
 * edge. One that fits its panel leaves the gesture to the page.
 */
public class NestedGridTouchListener implements View.OnTouchListener {

    /**
     * Fixed at construction; nothing here updates them.
     */
    private int viewHeight, panelHeight;
    private AbsListView grid;
    private float downY;

    public NestedGridTouchListener(AndroidActivity activity, int viewHeight, int panelHeight, AbsListView grid, int itemCount) {
        this.viewHeight = viewHeight;
        this.panelHeight = panelHeight;
        this.grid = grid;
    }

    @Override
    public boolean onTouch(View v, MotionEvent m) {
        if (viewHeight <= panelHeight) {
            return false;
        }
        switch (m.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = m.getY();
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down at the top, or up at the bottom, lets the page scroll instead.
                if (m.getY() > downY ? !grid.canScrollVertically(-1) : !grid.canScrollVertically(1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // The grid or list still handles the touch itself: scrolling and item clicks.
        return false;
    }
}
