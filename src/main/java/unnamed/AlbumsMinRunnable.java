package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

class AlbumsMinRunnable implements Runnable {
    private AlbumsMinClickListener parent;

    AlbumsMinRunnable(AlbumsMinClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // Delayed step that scrolls to the albums section (2) once its new size is in place.
        AndroidActivity.scrollToSection(parent.owner.activity, 2);
    }
}
