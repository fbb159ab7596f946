/*
 * Click handler that scrolls the activity straight to section 1, with no size change and no delay.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ModeOneClickListener implements View.OnClickListener {

    private ActivityLayoutSetup owner;

    ModeOneClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public void onClick(View v) {
        // Calls scrollToSection with 1, the same value TracksMinRunnable applies.
        AndroidActivity.scrollToSection(owner.activity, 1);
    }
}
