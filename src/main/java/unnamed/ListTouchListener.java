/*
 * Touch listener whose onTouch always returns false, so the list handles every event. The activity
 * argument is not kept.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * For an empty list: the touch is not consumed, so the scrolling page keeps the gesture.
 */
public class ListTouchListener implements View.OnTouchListener {

    public ListTouchListener(AndroidActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent m) {
        return false;
    }
}
