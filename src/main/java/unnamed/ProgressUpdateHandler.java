/*
 * On each tick, moves both seek bars and the time label to the player position unless the user is
 * dragging. It then checks whether the crossfade window has been reached. This check runs only
 * when preloading or auto fade is enabled. Once the window is reached, it sets the next-queued and
 * crossfade-active flags, stops the progress timer and passes the active player to the activity's
 * onCompletion.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanrodex.reeqplayer.AndroidActivity;

public class ProgressUpdateHandler extends Handler {
    private AndroidActivity activity;

    public ProgressUpdateHandler(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(!AndroidActivity.isUserSeeking(activity)) {
            AndroidActivity.getSeekBar(activity).setProgress(AndroidActivity.getPlayerPosition(activity));
            AndroidActivity.getSeekBarMini(activity).setProgress(AndroidActivity.getPlayerPosition(activity));
            AndroidActivity.getTimeView(activity).setText(AndroidActivity.formatDuration(activity, Long.valueOf(AndroidActivity.getPlayerPosition(activity))));
        }

        if(AndroidActivity.isPreloadNextTrack(activity)||AndroidActivity.isAutoFadeEnabled(activity)) {
            // The trigger fires once the position passes the duration minus the lead. For example,
            // a duration of 200000 and a lead of 5000 fire after 195000.
            if(AndroidActivity.getPlayerPosition(activity) > AndroidActivity.getDuration(activity)-AndroidActivity.getCrossfadeLead(activity)) {
                AndroidActivity.setNextQueued(activity, true);
                AndroidActivity.setCrossfadeActive(activity, true);
                if(AndroidActivity.isPrimaryActive(activity)) {
                    AndroidActivity.callStopProgressTimer(activity);
                    activity.onCompletion(AndroidActivity.getPrimaryPlayer(activity));
                } else{
                    AndroidActivity.callStopProgressTimer(activity);
                    activity.onCompletion(AndroidActivity.getSecondaryPlayer(activity));
                }
            }
        }
    }
}
