package unnamed;

import android.view.View;

import static com.lanrodex.reeqplayer.AndroidActivity.callPlayLastTrack;

/**
 * long click jumps to the last track
 */
class ShuffleLongClickListener implements View.OnLongClickListener {
    private ActivitySetupRunnable host;

    ShuffleLongClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        callPlayLastTrack(host.activity);
        // Returning true consumes the long press, so the next-track click does not also fire.
        return true;
    }
}
