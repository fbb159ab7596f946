/*
 * Share button handler that looks up the current track's file path in the activity's playlist and
 * hands it to shareSong. With an empty playlist, the click does nothing.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

import static com.lanrodex.reeqplayer.AndroidActivity.getCurrentIndex;
import static com.lanrodex.reeqplayer.AndroidActivity.getPlaylist;
import static com.lanrodex.reeqplayer.AndroidActivity.shareSong;

/**
 * shares the song at the current playlist index
 */
class ShareSongClickListener implements View.OnClickListener {
    /**
     * Kept for its activity field, which is read on each click.
     */
    private ActivitySetupRunnable host;

    ShareSongClickListener(ActivitySetupRunnable host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        if (!getPlaylist(host.activity).isEmpty()) {
            // Each playlist entry is a map keyed by "songPath". The current index must lie inside
            // the playlist, or get() throws.
            shareSong(host.activity, (String) ((HashMap) getPlaylist(host.activity).get(getCurrentIndex(host.activity))).get("songPath"));
        }
    }
}
