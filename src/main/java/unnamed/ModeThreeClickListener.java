package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ModeThreeClickListener implements View.OnClickListener {

    private ActivityLayoutSetup owner;

    ModeThreeClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public void onClick(View v) {
        // Calls setMinMode with 3, the same value ScrollToArtistsRunnable applies.
        AndroidActivity.setMinMode(owner.activity, 3);
    }
}
