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
        // Calls scrollToSection with 3, the same value ScrollToArtistsRunnable applies.
        AndroidActivity.scrollToSection(owner.activity, 3);
    }
}
