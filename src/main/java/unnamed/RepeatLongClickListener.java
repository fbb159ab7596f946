package unnamed;

import android.view.View;

import static com.lanrodex.reeqplayer.AndroidActivity.callPlayFirstTrack;

/**
* long click jumps to the first track
*/
class RepeatLongClickListener implements View.OnLongClickListener {
    private ActivitySetupRunnable host;

    RepeatLongClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true keeps the press from also counting as a click.
        callPlayFirstTrack(host.activity);
        return true;
    }
}
