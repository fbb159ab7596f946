/*
 * Click handler that scrolls the activity straight to section 5, with no size change and no delay.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ModeFiveClickListener implements View.OnClickListener {

        private ActivityLayoutSetup owner;

        ModeFiveClickListener(ActivityLayoutSetup setup) {
            owner = setup;
        }

        @Override
        public void onClick(View v) {
            // Calls scrollToSection with 5, the same value that PlMinRunnable applies.
            AndroidActivity.scrollToSection(owner.activity, 5);
    }
}
