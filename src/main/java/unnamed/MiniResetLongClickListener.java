/*
 * Long-press handler that calls pausePlayback on the setup's activity. Returning true consumes the
 * press, so no normal click follows it.
 */
package unnamed;

import android.view.View;

class MiniResetLongClickListener implements View.OnLongClickListener {

    private ActivityLayoutSetup owner;

    MiniResetLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press resets playback; returning true consumes the press.
        owner.activity.pausePlayback();
        return true;
    }
}
