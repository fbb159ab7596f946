/*
 * Clears the whole play queue when the playlist is non-empty. It first turns off shuffle or
 * repeat, then pauses playback, then empties the playlist and the shuffle queue. Finally it resets
 * the now-playing labels, the art and the notifications to their blank state.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * listens for clear-playlist button clicks
 */
class PlaylistClearListener implements View.OnClickListener {
    private ActivitySetupRunnable host;

    PlaylistClearListener(ActivitySetupRunnable host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        if (AndroidActivity.getPlaylist(host.activity).size() != 0) {
            // Because of the else-if, repeat is cleared only when shuffle was off. Only the
            // shuffle reset is saved here.
            if (AndroidActivity.isShuffleOn(host.activity)) {
                AndroidActivity.setShuffle(host.activity, false);
                AndroidActivity.setShuffleMode(host.activity, 0);
                AndroidActivity.getShuffleButton(host.activity).setImageResource(R.drawable.img_shuffle1);
                AndroidActivity.getShuffleButton(host.activity).setAlpha(0.4f);
                // The shuffle mode was just set to 0, so 0 is saved as well.
                AndroidActivity.callSaveShuffleMode(host.activity, AndroidActivity.getShuffleMode(host.activity));
            } else if (AndroidActivity.isRepeatOn(host.activity)) {
                AndroidActivity.setRepeat(host.activity, false);
                AndroidActivity.setRepeatMode(host.activity, 0);
                AndroidActivity.getRepeatButton(host.activity).setImageResource(R.drawable.img_repeat1);
                AndroidActivity.getRepeatButton(host.activity).setAlpha(0.4f);
            }
            // Paused while the playlist still holds the track; pausePlayback skips an empty one.
            host.activity.pausePlayback();
            // Fresh empty lists replace the old ones, and callRefreshPlayerQueue then redraws the
            // queue from them.
            AndroidActivity.setPlaylist(host.activity, new ArrayList<>());
            AndroidActivity.setShuffleQueue(host.activity, new ArrayList<>());
            AndroidActivity.callRefreshPlayerQueue(host.activity);
            AndroidActivity.setCurrentSong(host.activity, new HashMap<>());
            AndroidActivity.getTotalDurationLabel(host.activity).setText(null);
            AndroidActivity.getTimeView(host.activity).setText(null);
            // An index of -1 marks that no track is selected, matching the empty playlist.
            AndroidActivity.setCurrentIndex(host.activity, -1);
            AndroidActivity.callClearAllChecks(host.activity);
            AndroidActivity.songTitleView.setText(null);
            AndroidActivity.songArtistView.setText(null);
            AndroidActivity.songAlbumView.setText(null);
            // The placeholder drawable replaces the art, and the cached bitmap is dropped so that
            // callUpdateNotifications no longer shows the old cover.
            AndroidActivity.getAlbumArtView(host.activity).setImageResource(R.drawable.adele2);
            AndroidActivity.albumArtBitmap = null;
            AndroidActivity.callUpdateNotifications(host.activity);
        }
    }
}
