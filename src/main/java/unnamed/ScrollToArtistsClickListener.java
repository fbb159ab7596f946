package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ScrollToArtistsClickListener implements View.OnClickListener {

    private ActivityLayoutSetup owner;

    ScrollToArtistsClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public void onClick(View v) {
        // Calls setMinMode with 3, the same value ArtistsMinRunnable applies.
        AndroidActivity.setMinMode(owner.activity, 3);
    }
}
