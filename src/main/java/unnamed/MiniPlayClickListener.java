/*
 * Click handler for a mini play control that reuses the main play button's click handling.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class MiniPlayClickListener implements View.OnClickListener {

    MiniPlayClickListener(ActivityLayoutSetup setup) {
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the play button; the setup argument is ignored.
        AndroidActivity.playButton.callOnClick();
    }
}
