/*
 * Delayed step posted by RecentsMinToggleClickListener that scrolls the activity to section 15.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

class RecentsMinRunnable implements Runnable {
    private RecentsMinToggleClickListener parent;

    RecentsMinRunnable(RecentsMinToggleClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        AndroidActivity.scrollToSection(parent.owner.activity, 15);
    }
}
