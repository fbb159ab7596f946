/*
 * Sizes the album art view as a square whose side equals the height of the player's top layout,
 * then asks the activity to load artwork into it.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

public class LayoutSizeRunnable implements Runnable {

	private AndroidActivity activity;

	public LayoutSizeRunnable(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final int i = AndroidActivity.getPlayerTopLayout(activity).getHeight();
		// make the artwork square
		AndroidActivity.getAlbumArtView(activity).getLayoutParams().width = i;
		AndroidActivity.getAlbumArtView(activity).getLayoutParams().height = i;
		AndroidActivity.callLoadAlbumArtAlt(activity, AndroidActivity.getAlbumArtView(activity));
	}
}
