package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

public class LayoutSizeRunnable implements Runnable {

	private AndroidActivity activity;

	public LayoutSizeRunnable(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// getHeight is 0 until the frame is laid out, so this must run after layout.
		final int i = AndroidActivity.getArtworkFrame(activity).getHeight();
		// make the artwork square
		AndroidActivity.getArtworkView(activity).getLayoutParams().width = i;
		AndroidActivity.getArtworkView(activity).getLayoutParams().height = i;
		AndroidActivity.refreshArtwork(activity, AndroidActivity.getArtworkView(activity));
	}
}
