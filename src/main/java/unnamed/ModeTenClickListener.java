/*
 * Click handler that scrolls the activity straight to section 10, with no size change and no
 * delay.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ModeTenClickListener implements View.OnClickListener {

    private ActivityLayoutSetup owner;

    ModeTenClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public void onClick(View v) {
        // Calls scrollToSection with 10, the same value FoldersMinRunnable applies.
        AndroidActivity.scrollToSection(owner.activity, 10);
    }
}
