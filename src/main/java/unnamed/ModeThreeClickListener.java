/*
 * Click handler that scrolls the activity straight to section 3, with no size change and no delay.
 */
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
        // Calls scrollToSection with 3, the same value ArtistsMinRunnable applies.
        AndroidActivity.scrollToSection(owner.activity, 3);
    }
}
