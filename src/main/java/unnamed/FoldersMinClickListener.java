/*
 * On click, the foldersMin2 preference (default 0) is passed to setGenresMin, and
 * FoldersMinRunnable is posted to run 25 ms later.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class FoldersMinClickListener implements View.OnClickListener {

    ActivityLayoutSetup owner;

    FoldersMinClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public void onClick(View v) {
            AndroidActivity.setGenresMin(owner.activity, AndroidActivity.getPrefs(owner.activity).getInt("foldersMin2", 0));
            AndroidActivity.getHandler(owner.activity).postDelayed(new FoldersMinRunnable(this), 25);
    }
}
