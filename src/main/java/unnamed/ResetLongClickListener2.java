package unnamed;

import android.view.View;

class ResetLongClickListener2 implements View.OnLongClickListener {

    private ActivityLayoutSetup owner;

    ResetLongClickListener2(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press resets playback; returning true consumes the press.
        owner.activity.pausePlayback();
        return true;
    }
}
