/*
 * Click handler that restarts playback at the activity's stored current index and does nothing
 * while the playlist is empty.
 */
package unnamed;

import android.view.View;

import static com.lanrodex.reeqplayer.AndroidActivity.getCurrentIndex;
import static com.lanrodex.reeqplayer.AndroidActivity.getPlaylist;
import static com.lanrodex.reeqplayer.AndroidActivity.startPlaybackAt;

/**
 * plays the playlist from the current index
 */
class PlayAllListener implements View.OnClickListener {
    private ActivitySetupRunnable host;

    PlayAllListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // The guard keeps startPlaybackAt from being called with an index into an empty playlist.
        if (!getPlaylist(host.activity).isEmpty()) {
            startPlaybackAt(host.activity, getCurrentIndex(host.activity));
        }
    }

}
