/*
 * Completes a switch between the two players when a message arrives, and never reads the message
 * content. It stops the fade timer, then stops and resets the inactive player if that player is
 * playing. Both players are then set to the panLeft and panRight volumes, which are also stored on
 * the activity. Only when a track switch is pending does it clear that flag and start the active
 * player. It then refreshes the track info for the current index, sets the icons from the actual
 * playing state, resets the seek maximum to the new duration and restarts the progress updates.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

public class PlaybackHandler extends Handler {
    private AndroidActivity activity;

    public PlaybackHandler(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception from the steps below is printed and skips the rest of this message.
        try {
            AndroidActivity.callStopFadeTimer(activity);

            // When the secondary player is active, the primary player is the outgoing one and is
            // the one stopped here.
            if (!AndroidActivity.isPrimaryActive(activity)){
                if(AndroidActivity.getPrimaryPlayer(activity).isPlaying()) {
                    AndroidActivity.getPrimaryPlayer(activity).stop();
                    AndroidActivity.getPrimaryPlayer(activity).reset();
                }
                // Both players get the same pan values, so after the switch their volumes are
                // equal.
                AndroidActivity.setVolumeLeft(activity, AndroidActivity.panLeft);
                AndroidActivity.setVolumeRight(activity, AndroidActivity.panRight);
                AndroidActivity.getPrimaryPlayer(activity).setVolume(AndroidActivity.panLeft, AndroidActivity.panRight);
                AndroidActivity.getSecondaryPlayer(activity).setVolume(AndroidActivity.panLeft, AndroidActivity.panRight);
                // Nothing starts, and pendingTrackSwitch stays set, until the track is prepared.
                if(AndroidActivity.isTrackSwitchPending(activity)) {
                    AndroidActivity.setPendingTrackSwitch(activity, false);
                    AndroidActivity.getSecondaryPlayer(activity).start();

                    // Track-info errors are caught on their own, so the icons, seek maximum and
                    // progress updates still run.
                    try{
                        AndroidActivity.callUpdateTrackInfo(activity, AndroidActivity.getCurrentIndex(activity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The icon follows the real playing state rather than assuming the start
                    // succeeded.
                    if(AndroidActivity.callIsAnyPlaying(activity)) {
                        AndroidActivity.playButton.setImageResource(R.drawable.img_pause);
                        AndroidActivity.getMiniPlayButton(activity).setImageResource(R.drawable.img_pause1);
                    } else {
                        AndroidActivity.playButton.setImageResource(R.drawable.img_play);
                        AndroidActivity.getMiniPlayButton(activity).setImageResource(R.drawable.img_play1);
                    }
                    // The seek maximum is set to the new track's duration before progress resumes,
                    // so the positions reported next fit the new range.
                    AndroidActivity.setSeekMax(activity, AndroidActivity.getDuration(activity));
                    AndroidActivity.startProgressUpdates(activity);
                }

            } else {
                // Mirrors the branch above with the roles swapped: the primary player is active
                // and the secondary player is stopped.
                if(AndroidActivity.getSecondaryPlayer(activity).isPlaying()) {
                    AndroidActivity.getSecondaryPlayer(activity).stop();
                    AndroidActivity.getSecondaryPlayer(activity).reset();
                }
                AndroidActivity.setVolumeLeft(activity, AndroidActivity.panLeft);
                AndroidActivity.setVolumeRight(activity, AndroidActivity.panRight);
                AndroidActivity.getPrimaryPlayer(activity).setVolume(AndroidActivity.panLeft, AndroidActivity.panRight);
                AndroidActivity.getSecondaryPlayer(activity).setVolume(AndroidActivity.panLeft, AndroidActivity.panRight);
                // As in the other branch, nothing starts unless a track switch is pending.
                if(AndroidActivity.isTrackSwitchPending(activity)) {
                    AndroidActivity.setPendingTrackSwitch(activity, false);
                    AndroidActivity.getPrimaryPlayer(activity).start();

                    try{
                        AndroidActivity.callUpdateTrackInfo(activity, AndroidActivity.getCurrentIndex(activity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(AndroidActivity.callIsAnyPlaying(activity)) {
                        AndroidActivity.playButton.setImageResource(R.drawable.img_pause);
                        AndroidActivity.getMiniPlayButton(activity).setImageResource(R.drawable.img_pause1);
                    } else {
                        AndroidActivity.playButton.setImageResource(R.drawable.img_play);
                        AndroidActivity.getMiniPlayButton(activity).setImageResource(R.drawable.img_play1);
                    }

                    AndroidActivity.setSeekMax(activity, AndroidActivity.getDuration(activity));
                    AndroidActivity.startProgressUpdates(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
