/*
 * Bound to the looper of the thread that creates it. It handles every message the same way,
 * whatever its what value: it cancels the sleep timer, then pauses if anything is playing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanrodex.reeqplayer.AndroidActivity;

public class SleepTimerHandler extends Handler {
    private AndroidActivity activity;

    public SleepTimerHandler(AndroidActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        AndroidActivity.cancelSleepTimer(activity);
        // While playing, a simulated play-button click pauses playback through the same path as a
        // user tap.
        if (AndroidActivity.callIsAnyPlaying(activity)) {
            AndroidActivity.playButton.callOnClick();
        }
    }
}
