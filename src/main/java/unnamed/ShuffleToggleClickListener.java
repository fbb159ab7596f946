package unnamed;

import android.view.View;

import static com.lanrodex.reeqplayer.AndroidActivity.skipPrevious;

/**
 * listener for the previous-track button
 */
class ShuffleToggleClickListener implements View.OnClickListener {
    private ActivitySetupRunnable host;

    ShuffleToggleClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // All track-stepping logic is handled by skipPrevious.
        skipPrevious(host.activity);
    }
}
