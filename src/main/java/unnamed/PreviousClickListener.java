/*
 * Previous-track button handler that passes the setup runnable's activity to the static
 * skipPrevious.
 */
package unnamed;

import android.view.View;

import static com.lanrodex.reeqplayer.AndroidActivity.skipPrevious;

/**
 * listener for the previous-track button
 */
class PreviousClickListener implements View.OnClickListener {
    /**
     * Kept for its activity field, which is read at each click.
     */
    private ActivitySetupRunnable host;

    PreviousClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // All track-stepping logic is handled by skipPrevious.
        skipPrevious(host.activity);
    }
}
