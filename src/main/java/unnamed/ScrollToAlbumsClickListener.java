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
        // Calls scrollToSection with 2, the same value ScrollToAlbumsRunnable applies.
        AndroidActivity.scrollToSection(owner.activity, 2);
    }
}
