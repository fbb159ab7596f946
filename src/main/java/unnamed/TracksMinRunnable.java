/*
 * Delayed step posted by TracksMinClickListener that scrolls the activity to section 1.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

class TracksMinRunnable implements Runnable {
    private TracksMinClickListener parent;

    TracksMinRunnable(TracksMinClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        AndroidActivity.scrollToSection(parent.owner.activity, 1);
    }
}
