/*
 * Click handler that scrolls the activity straight to section 2, with no size change and no delay.
 */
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
        // Calls scrollToSection with 2, the same value AlbumsMinRunnable applies.
        AndroidActivity.scrollToSection(owner.activity, 2);
    }
}
