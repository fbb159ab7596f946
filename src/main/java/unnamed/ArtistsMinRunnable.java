package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistsMinRunnable implements Runnable {
    private ArtistsMinClickListener parent;

    ArtistsMinRunnable(ArtistsMinClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // Delayed step that scrolls to the artists section (3) once its new size is in place.
        AndroidActivity.scrollToSection(parent.owner.activity, 3);
    }
}
