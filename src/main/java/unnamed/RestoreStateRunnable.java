/*
 * Restores saved UI state from preferences. Unless "isLandscape" is stored as false, orientation
 * is released to unspecified. When "isLib" is true, the library scrolls to the section saved as
 * text under "isScrollTo".
 */
package unnamed;

import android.content.pm.ActivityInfo;

import com.lanrodex.reeqplayer.AndroidActivity;

class RestoreStateRunnable implements Runnable {

	private ActivityLayoutSetup owner;

	RestoreStateRunnable(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (AndroidActivity.getPrefs(owner.activity).getBoolean("isLandscape", true)) {
			owner.activity.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		if (AndroidActivity.getPrefs(owner.activity).getBoolean("isLib", false)) {
			int position = Integer.parseInt(AndroidActivity.getPrefs(owner.activity).getString("isScrollTo", "0"));
			AndroidActivity.scrollToSection(owner.activity, position);
		}
	}
}
