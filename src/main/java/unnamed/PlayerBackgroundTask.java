/*
 * Runnable that passes the album art background view and the shared static albumArtBitmap to
 * callSetBlurredBackground. The bitmap is read when the task runs, not when it is created.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * Paints the current track's art as the player's blurred background; without art it is cleared.
 */
public class PlayerBackgroundTask implements Runnable {

    private AndroidActivity activity;

    public PlayerBackgroundTask(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AndroidActivity.callSetBlurredBackground(activity, AndroidActivity.getAlbumArtBackground(activity), AndroidActivity.albumArtBitmap);
    }
}
