package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.TimerTask;

// Fades out the outgoing player step by step and notifies the fade handler once it is done.
public class VolumeFadeTask extends TimerTask {

    private AndroidActivity activity;

    /**
     * The constructor is private; instances come from the public constructor below.
     */
    private VolumeFadeTask(AndroidActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is ignored and may be null.
     */
    public VolumeFadeTask(AndroidActivity activity, VolumeFadeTask unused) {
        this(activity);
    }

    /**
     * Each run lowers both channel volumes by 0.1 on the outgoing player. For example, 1.0 becomes
     * 0.9 after one run. Once the player stops or either channel is below 0.1, message 0 goes to
     * the fade handler instead. The task never cancels itself, so that message is repeated on
     * every later run.
     */
    @Override
    public void run() {
        try {
            // The two branches mirror each other; only the player selected here is checked for
            // playing and end position.
            if (!AndroidActivity.isPrimaryActive(activity)) {
                if (AndroidActivity.getPrimaryPlayer(activity).isPlaying() && AndroidActivity.getVolumeLeft(activity) >= 0.1f && AndroidActivity.getVolumeRight(activity) >= 0.1f) {
                    // Near the track end the player is stopped and reset early, but the volume
                    // still drops on this run. For example, duration 200000 and fade 5000 stop it
                    // past position 195000.
                    if (AndroidActivity.getPrimaryPlayer(activity).getCurrentPosition() > (AndroidActivity.getPrimaryPlayer(activity).getDuration() - AndroidActivity.getTransitionDelayMs(activity))) {
                        AndroidActivity.getPrimaryPlayer(activity).stop();
                        AndroidActivity.getPrimaryPlayer(activity).reset();
                    }
                    AndroidActivity.setVolumeLeft(activity, AndroidActivity.getVolumeLeft(activity) - 0.1f);
                    AndroidActivity.setVolumeRight(activity, AndroidActivity.getVolumeRight(activity) - 0.1f);
                    AndroidActivity.getPrimaryPlayer(activity).setVolume(AndroidActivity.getVolumeLeft(activity), AndroidActivity.getVolumeRight(activity));
                    // Both players always get the same level, whichever one is active.
                    AndroidActivity.getSecondaryPlayer(activity).setVolume(AndroidActivity.getVolumeLeft(activity), AndroidActivity.getVolumeRight(activity));
                } else {
                    AndroidActivity.getFadeHandler(activity).sendEmptyMessage(0);
                }
            } else if (AndroidActivity.getSecondaryPlayer(activity).isPlaying() && AndroidActivity.getVolumeLeft(activity) >= 0.1f && AndroidActivity.getVolumeRight(activity) >= 0.1f) {
                if (AndroidActivity.getSecondaryPlayer(activity).getCurrentPosition() > (AndroidActivity.getSecondaryPlayer(activity).getDuration() - AndroidActivity.getTransitionDelayMs(activity))) {
                    AndroidActivity.getSecondaryPlayer(activity).stop();
                    AndroidActivity.getSecondaryPlayer(activity).reset();
                }
                AndroidActivity.setVolumeLeft(activity, AndroidActivity.getVolumeLeft(activity) - 0.1f);
                AndroidActivity.setVolumeRight(activity, AndroidActivity.getVolumeRight(activity) - 0.1f);
                AndroidActivity.getPrimaryPlayer(activity).setVolume(AndroidActivity.getVolumeLeft(activity), AndroidActivity.getVolumeRight(activity));
                AndroidActivity.getSecondaryPlayer(activity).setVolume(AndroidActivity.getVolumeLeft(activity), AndroidActivity.getVolumeRight(activity));
            } else {
                AndroidActivity.getFadeHandler(activity).sendEmptyMessage(0);
            }
        } catch (Exception e) {
            // A java.util.Timer thread dies on an uncaught exception, so catching here keeps later
            // runs scheduled.
            e.printStackTrace();
        }
    }

}
