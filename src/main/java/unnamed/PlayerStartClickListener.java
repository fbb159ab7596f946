package unnamed;

import android.view.View;

/**
 * plays the next track on click
 */
class PlayerStartClickListener implements View.OnClickListener {
    private ActivitySetupRunnable host;

    PlayerStartClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // No playlist check is made here; the activity decides what to do.
        host.activity.skipNext();
    }

}
