/*
 * Turns horizontal swipes on the top layout into track skips, but only while the album art is
 * shown. The threshold is 1.5 times the touch slop, computed once, so a slop of 60 gives 90. A
 * rightward swipe goes to the previous track and a leftward swipe to the next. A smaller movement
 * skips nothing but still consumes the up event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class SwipeTouchListener implements View.OnTouchListener {
    private int swipeThreshold, downX, upX;
    private ActivitySetupRunnable owner;

    SwipeTouchListener(ActivitySetupRunnable owner) {
        this.owner = owner;
        // Computed once, so it relies on run setting the touch slop before this listener is
        // created.
        swipeThreshold=AndroidActivity.getTouchSlop(owner.activity)+AndroidActivity.getTouchSlop(owner.activity)/2;
    }

    public boolean onTouch(View v, MotionEvent ev) {
        // Only handles touches while the album art is shown. Otherwise it returns false, so the
        // events pass on.
        if(AndroidActivity.isArtVisible(owner.activity)) {
            // Only the down and up events return true. Move and other actions fall through to
            // false.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) ev.getX();
                return true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                upX = (int) ev.getX();
                if (upX - downX > swipeThreshold) {
                    AndroidActivity.skipPrevious(owner.activity);
                } else if (downX - upX > swipeThreshold) {
                    owner.activity.skipNext();
                }
                return true;
            }
        }
        return false;
    }
}
