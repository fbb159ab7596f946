package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ModeTwoClickListener implements View.OnClickListener {

    private ActivityLayoutSetup owner;

    ModeTwoClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public void onClick(View v) {
        // Calls setMinMode with 2, the same value ScrollToAlbumsRunnable applies.
        AndroidActivity.setMinMode(owner.activity, 2);
    }
}
