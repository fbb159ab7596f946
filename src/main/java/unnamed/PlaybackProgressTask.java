/*
 * Timer task that copies the playing player's position into the activity and signals the progress
 * handler with message 0. The primary player counts only when it is flagged active, and the
 * secondary only when it is not. If neither condition holds, nothing is sent.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.TimerTask;

public class PlaybackProgressTask extends TimerTask {

	private AndroidActivity activity;

	private PlaybackProgressTask(AndroidActivity activity) {
		this.activity = activity;
	}

	public PlaybackProgressTask(AndroidActivity activity, PlaybackProgressTask other) {
		this(activity);
	}

	@Override
	public void run() {
		// Errors are caught as well, so that a throw from a player does not reach the Timer
		// thread, which would stop all later ticks.
		try {
			if (AndroidActivity.getPrimaryPlayer(activity).isPlaying() && AndroidActivity.isPrimaryActive(activity)) {
				AndroidActivity.setCurrentPosition(activity, AndroidActivity.getPrimaryPlayer(activity).getCurrentPosition());
				AndroidActivity.getProgressHandler(activity).sendEmptyMessage(0);
			} else {
				if (AndroidActivity.getSecondaryPlayer(activity).isPlaying() && !AndroidActivity.isPrimaryActive(activity)) {
					AndroidActivity.setCurrentPosition(activity, AndroidActivity.getSecondaryPlayer(activity).getCurrentPosition());
					AndroidActivity.getProgressHandler(activity).sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
