package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistsMinClickListener implements View.OnClickListener {

    ActivityLayoutSetup owner;

    ArtistsMinClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

        @Override
        public void onClick(View v) {
            // Restores the stored artistsMin2 value, default 0, then applies min mode 3 after a 25
            // ms delay.
            AndroidActivity.setArtistsMin(owner.activity, AndroidActivity.getPrefs(owner.activity).getInt("artistsMin2", 0));
            AndroidActivity.getHandler(owner.activity).postDelayed(new ArtistsMinRunnable(this), 25);
    }
}
