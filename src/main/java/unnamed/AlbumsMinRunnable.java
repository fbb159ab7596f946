package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

class AlbumsMinRunnable implements Runnable {
    private AlbumsMinClickListener parent;

    AlbumsMinRunnable(AlbumsMinClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // Delayed step that applies min mode 2 once the albums setting is in place.
        AndroidActivity.scrollToSection(parent.owner.activity, 2);
    }
}
