/*
 * Runs the activity's library refresh; this is its only job, and it holds no other state.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

public class RefreshRunnable implements Runnable {
    private AndroidActivity activity;

    public RefreshRunnable(AndroidActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AndroidActivity.refreshLibrary(activity);
    }
}
