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
            // The stored artistsMin2 value, default 0, picks the section's next size; 25 ms later
            // the view scrolls to the artists section.
            AndroidActivity.setArtistsMin(owner.activity, AndroidActivity.getPrefs(owner.activity).getInt("artistsMin2", 0));
            AndroidActivity.getHandler(owner.activity).postDelayed(new ArtistsMinRunnable(this), 25);
    }
}
