/*
 * Next-track button handler that calls skipNext on the setup runnable's activity on every click.
 */
package unnamed;

import android.view.View;

/**
 * plays the next track on click
 */
class SkipNextClickListener implements View.OnClickListener {
    private ActivitySetupRunnable host;

    SkipNextClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // No playlist check is made here; the activity decides what to do.
        host.activity.skipNext();
    }

}
