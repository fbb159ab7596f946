package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ScrollToSongsClickListener implements View.OnClickListener {

    private ActivityLayoutSetup owner;

    ScrollToSongsClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public void onClick(View v) {
        // Calls scrollToSection with 1, the same value TracksMinRunnable applies.
        AndroidActivity.scrollToSection(owner.activity, 1);
    }
}
