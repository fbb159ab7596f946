package unnamed;

import android.view.View;

import static com.lanrodex.reeqplayer.AndroidActivity.toggleShuffle;

/**
 * listener for shuffle toggle
 */
class ShuffleToggleClickListener implements View.OnClickListener {
    private ActivitySetupRunnable host;

    ShuffleToggleClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // All toggling logic and button images are handled by toggleShuffle.
        toggleShuffle(host.activity);
    }
}
