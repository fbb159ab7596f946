/*
 * On click, the plMin2 preference (default 0) is passed to setFoldersMin, and PlMinRunnable is
 * posted to run 25 ms later.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class PlMinClickListener implements View.OnClickListener {

    ActivityLayoutSetup owner;

    PlMinClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

        @Override
        public void onClick(View v) {
            AndroidActivity.setFoldersMin(owner.activity, AndroidActivity.getPrefs(owner.activity).getInt("plMin2", 0));
            AndroidActivity.getHandler(owner.activity).postDelayed(new PlMinRunnable(this), 25);
    }
}
