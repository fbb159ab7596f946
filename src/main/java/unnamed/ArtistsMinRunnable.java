package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistsMinRunnable implements Runnable {
    private ArtistsMinClickListener parent;

    ArtistsMinRunnable(ArtistsMinClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // Delayed step that applies min mode 3 once the artists setting is in place.
        AndroidActivity.scrollToSection(parent.owner.activity, 3);
    }
}
