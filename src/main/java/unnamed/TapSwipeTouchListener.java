/*
 * Applies the same swipe rule to the mini bar, but it is always active and returns true for every
 * event. A movement under one slop in both directions counts as a tap and shows the player panel.
 * With a slop of 60, a 40 px movement is a tap, 70 px does nothing and more than 90 px skips.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class TapSwipeTouchListener implements View.OnTouchListener {
    private int swipeThreshold, downX, upX;
    private ActivitySetupRunnable owner;

    TapSwipeTouchListener(ActivitySetupRunnable owner) {
        this.owner = owner;
        swipeThreshold=AndroidActivity.getTouchSlop(owner.activity)+AndroidActivity.getTouchSlop(owner.activity)/2;
    }

    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) ev.getX();
            if (upX - downX > swipeThreshold) {
                AndroidActivity.skipPrevious(owner.activity);
            } else if (downX - upX > swipeThreshold) {
                owner.activity.skipNext();
            } else if (upX == downX||upX-downX<AndroidActivity.getTouchSlop(owner.activity)&&downX-upX<AndroidActivity.getTouchSlop(owner.activity)) {
                AndroidActivity.callShowPlayerPanel(owner.activity);
            }
        }
        return true;
    }
}
