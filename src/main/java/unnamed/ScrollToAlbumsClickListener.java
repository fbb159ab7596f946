package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ScrollToAlbumsClickListener implements View.OnClickListener {

    private ActivityLayoutSetup owner;

    ScrollToAlbumsClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public void onClick(View v) {
        // Calls setMinMode with 2, the same value AlbumsMinRunnable applies.
        AndroidActivity.setMinMode(owner.activity, 2);
    }
}
