package unnamed;

import android.view.View;

import static com.lanrodex.reeqplayer.AndroidActivity.resetRepeat;

/**
* long click removes repeat and returns to initial state
*/
class RepeatLongClickListener implements View.OnLongClickListener {
    private ActivitySetupRunnable host;

    RepeatLongClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        // This restores repeat to its initial state. Returning true keeps the press from also
        // counting as a click.
        resetRepeat(host.activity);
        return true;
    }
}
