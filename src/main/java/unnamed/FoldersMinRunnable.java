/*
 * Delayed step posted by FoldersMinClickListener that scrolls the activity to section 10.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

class FoldersMinRunnable implements Runnable {
    private FoldersMinClickListener parent;

    FoldersMinRunnable(FoldersMinClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        AndroidActivity.scrollToSection(parent.owner.activity, 10);
    }
}
