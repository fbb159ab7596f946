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
        // Calls setMinMode with 1, the same value TracksMinRunnable applies.
        AndroidActivity.setMinMode(owner.activity, 1);
    }
}
