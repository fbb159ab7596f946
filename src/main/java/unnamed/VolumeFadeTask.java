package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.TimerTask;

// Fades out the active player step by step and notifies the fade handler once it is done.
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
     * Each run lowers both channel volumes by 0.1 on the player in use. For example, 1.0 becomes
     * 0.9 after one run. Once the player stops or either channel is below 0.1, message 0 goes to
     * the fade handler instead. The task never cancels itself, so that message is repeated on
     * every later run.
     */
    @Override
    public void run() {
        try {
            // The two branches mirror each other; only the player selected here is checked for
            // playing and end position.
            if (!AndroidActivity.isUsingSecondPlayer(activity)) {
                if (AndroidActivity.getPlayer1(activity).isPlaying() && AndroidActivity.getLeftVolume(activity) >= 0.1f && AndroidActivity.getRightVolume(activity) >= 0.1f) {
                    // Near the track end the player is stopped and reset early, but the volume
                    // still drops on this run. For example, duration 200000 and fade 5000 stop it
                    // past position 195000.
                    if (AndroidActivity.getPlayer1(activity).getCurrentPosition() > (AndroidActivity.getPlayer1(activity).getDuration() - AndroidActivity.getFadeDuration(activity))) {
                        AndroidActivity.getPlayer1(activity).stop();
                        AndroidActivity.getPlayer1(activity).reset();
                    }
                    AndroidActivity.setLeftVolume(activity, AndroidActivity.getLeftVolume(activity) - 0.1f);
                    AndroidActivity.setRightVolume(activity, AndroidActivity.getRightVolume(activity) - 0.1f);
                    AndroidActivity.getPlayer1(activity).setVolume(AndroidActivity.getLeftVolume(activity), AndroidActivity.getRightVolume(activity));
                    // Both players always get the same level, whichever one is active.
                    AndroidActivity.getPlayer2(activity).setVolume(AndroidActivity.getLeftVolume(activity), AndroidActivity.getRightVolume(activity));
                } else {
                    AndroidActivity.getFadeHandler(activity).sendEmptyMessage(0);
                }
            } else if (AndroidActivity.getPlayer2(activity).isPlaying() && AndroidActivity.getLeftVolume(activity) >= 0.1f && AndroidActivity.getRightVolume(activity) >= 0.1f) {
                if (AndroidActivity.getPlayer2(activity).getCurrentPosition() > (AndroidActivity.getPlayer2(activity).getDuration() - AndroidActivity.getFadeDuration(activity))) {
                    AndroidActivity.getPlayer2(activity).stop();
                    AndroidActivity.getPlayer2(activity).reset();
                }
                AndroidActivity.setLeftVolume(activity, AndroidActivity.getLeftVolume(activity) - 0.1f);
                AndroidActivity.setRightVolume(activity, AndroidActivity.getRightVolume(activity) - 0.1f);
                AndroidActivity.getPlayer1(activity).setVolume(AndroidActivity.getLeftVolume(activity), AndroidActivity.getRightVolume(activity));
                AndroidActivity.getPlayer2(activity).setVolume(AndroidActivity.getLeftVolume(activity), AndroidActivity.getRightVolume(activity));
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
