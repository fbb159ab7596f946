package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class AlbumsMinClickListener implements View.OnClickListener {

    ActivityLayoutSetup owner;

    AlbumsMinClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

        @Override
        public void onClick(View v) {
            // The stored albumsMin2 value, default 0, picks the section's next size; 25 ms later
            // the view scrolls to the albums section.
            AndroidActivity.setAlbumsMin(owner.activity, AndroidActivity.getPrefs(owner.activity).getInt("albumsMin2", 0));
            AndroidActivity.getHandler(owner.activity).postDelayed(new AlbumsMinRunnable(this), 25);
    }
}
