/*
 * Runs on the Timer's own thread, so instead of touching views it sends a message to the
 * activity's handler, which acts on that handler's thread.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.TimerTask;

/**
 * On each timer run, posts an empty message 0 to the activity's UI handler. The second constructor
 * argument is ignored.
 */
public class SleepTimerTask extends TimerTask {

    private AndroidActivity activity;

    private SleepTimerTask(AndroidActivity activity) {
        this.activity = activity;
    }

    public SleepTimerTask(AndroidActivity activity, SleepTimerTask unused) {
        this(activity);
    }

    @Override
    public void run() {
        AndroidActivity.getSleepTimerHandler(activity).sendEmptyMessage(0);
    }

}
