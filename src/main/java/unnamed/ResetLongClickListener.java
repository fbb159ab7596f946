/*
 * Long-press handler that pauses playback through the activity and returns true, so the press is
 * not also handled as a click.
 */
package unnamed;

import android.view.View;

/**
 * long click resets playback
 */
class ResetLongClickListener implements View.OnLongClickListener {
    private ActivitySetupRunnable host;

    ResetLongClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }
    @Override
    public boolean onLongClick(View view) {
        host.activity.pausePlayback();
        return true;
    }

}
