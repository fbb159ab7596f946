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
            // Restores the stored albumsMin2 value, default 0, then applies min mode 2 after 25
            // ms.
            AndroidActivity.setAlbumsMin(owner.activity, AndroidActivity.getPrefs(owner.activity).getInt("albumsMin2", 0));
            AndroidActivity.getHandler(owner.activity).postDelayed(new AlbumsMinRunnable(this), 25);
    }
}
