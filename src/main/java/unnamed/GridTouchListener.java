/*
 * A touch listener whose constructor ignores the activity. onTouch always returns false, so the
 * view still handles every event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * For an empty grid: the touch is not consumed, so the scrolling page keeps the gesture.
 */
public class GridTouchListener implements View.OnTouchListener {

    public GridTouchListener(AndroidActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent m) {
        return false;
    }
}
