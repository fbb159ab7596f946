package unnamed;

import android.view.View;

import static com.lanrodex.reeqplayer.AndroidActivity.resetShuffle;

/**
 * listener for resetShuffle()
 */
class ShuffleLongClickListener implements View.OnLongClickListener {
    private ActivitySetupRunnable host;

    ShuffleLongClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        resetShuffle(host.activity);
        // Returning true consumes the long press, so the shuffle click toggle does not also fire.
        return true;
    }
}
