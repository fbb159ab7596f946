/*
 * On click, the tracksMin2 preference (default 0) is passed to setTracksMin, and TracksMinRunnable
 * is posted to run 25 ms later.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class TracksMinClickListener implements View.OnClickListener {

        ActivityLayoutSetup owner;

        TracksMinClickListener(ActivityLayoutSetup setup) {
            owner = setup;
        }

        @Override
        public void onClick(View v) {
            AndroidActivity.setTracksMin(owner.activity, AndroidActivity.getPrefs(owner.activity).getInt("tracksMin2", 0));
            AndroidActivity.getHandler(owner.activity).postDelayed(new TracksMinRunnable(this), 25);
        }
}
