/*
 * Plays a random playlist track and stores its index as the current index. It then shuffles the
 * current list if shuffle is off, or reshuffles the list if it is on. An empty playlist does
 * nothing, and a one-track playlist always plays index 0.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.Random;

class RandomTrackClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    RandomTrackClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        int p=AndroidActivity.getPlaylist(owner.activity).size();
        int index;
        if(p>0) {
            if (p > 1) {
                Random r = new Random();
                // nextInt(p) yields 0 to p-1. For example, p=5 gives 0 to 4.
                index = r.nextInt(p);
                AndroidActivity.setCurrentIndex(owner.activity, index);
                AndroidActivity.callPlayTrackAt(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
            } else {
                index = 0;
                AndroidActivity.setCurrentIndex(owner.activity, index);
                AndroidActivity.callPlayTrackAt(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
            }
            // The shuffle flag itself is not changed here; it only chooses which shuffle call
            // runs.
            if (!AndroidActivity.isShuffleOn(owner.activity)) {
                AndroidActivity.shuffleCurrentList(owner.activity);
            } else {
                AndroidActivity.reshuffleSongList(owner.activity);
            }
        }
    }
}
