/*
 * Delayed step posted by PlMinClickListener that scrolls the activity to section 5.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

class PlMinRunnable implements Runnable {
    private PlMinClickListener parent;

    PlMinRunnable(PlMinClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        AndroidActivity.scrollToSection(parent.owner.activity, 5);
    }
}
