/*
 * Cycles shuffle between modes 0 and 1 and saves the resulting mode under currShuffle1, which
 * ActivitySetupRunnable reads at startup. With an empty playlist it only shows a toast, and
 * nothing changes or is saved.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class ShuffleClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    ShuffleClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if(!AndroidActivity.getPlaylist(owner.activity).isEmpty()) {
            // Each click stores a fresh editor on the activity. It is committed with apply, which
            // writes to disk asynchronously.
            AndroidActivity.setEditor(owner.activity, AndroidActivity.getPrefs(owner.activity).edit());
            // Mode 0 shuffles the current list and sets mode 1. Mode 1 turns shuffle off, drops the
            // shuffle lists and dims the button to 0.4.
            switch (AndroidActivity.getShuffleMode(owner.activity)) {
                case 0:
                    AndroidActivity.shuffleCurrentList(owner.activity);
                    AndroidActivity.callShowToast(owner.activity, "Shuffle Current List", null);
                    break;
                case 1:
                    AndroidActivity.setShuffle(owner.activity, false);
                    AndroidActivity.callResetShuffleLists(owner.activity);
                    AndroidActivity.setShuffleMode(owner.activity, 0);
                    // The icon stays img_shuffle1, so off is shown only by the 0.4 alpha. The
                    // startup restore raises the alpha to 1.0 when shuffle is on.
                    AndroidActivity.getShuffleButton(owner.activity).setImageResource(R.drawable.img_shuffle1);
                    AndroidActivity.getShuffleButton(owner.activity).setAlpha(0.4F);
                    AndroidActivity.callShowToast(owner.activity, "Shuffle Off", null);
                    break;
            }
            // The mode is read after the switch, so the value saved is the one after the change. A
            // mode other than 0 or 1 matches no case and is saved unchanged.
            AndroidActivity.getEditor(owner.activity).putInt("currShuffle1", AndroidActivity.getShuffleMode(owner.activity));
            AndroidActivity.getEditor(owner.activity).apply();
        } else {
            AndroidActivity.callShowToast(owner.activity, "List Empty! Play some Tracks from Library", null);
        }
    }
}
