/*
 * Opens the menu for the tracks section. When tracksMin2 is 2, only a toast asking to expand the
 * view appears. Otherwise a popup is inflated from popup_multi in multi-select mode, from
 * popup_tracks1 while the song search box is visible, or from popup_tracks in all other cases. Its
 * item clicks go to an AlbumMenuListener built from this listener.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class TrackMenuClickListener implements View.OnClickListener {

                ActivityLayoutSetup owner;

                TrackMenuClickListener(ActivityLayoutSetup setup) {
                    this.owner = setup;
                }

        @Override
        public void onClick(View v) {
            int tracksMin = AndroidActivity.getPrefs(owner.activity).getInt("tracksMin2", 0);
            // tracksMin2 is read fresh from preferences on each click, with 0 as the default when
            // it is unset.
            if (tracksMin == 2) {
                AndroidActivity.callShowToast(owner.activity, "Expand the view to show Menu", null);
            } else {
                PopupMenu popup = new PopupMenu(owner.activity, v);
                if (!AndroidActivity.isMultiSelectTracks(owner.activity)) {
                    if (AndroidActivity.getSongSearch(owner.activity).getVisibility() == View.VISIBLE) {
                        popup.getMenuInflater().inflate(R.menu.popup_tracks1, popup.getMenu());
                    } else {
                        popup.getMenuInflater().inflate(R.menu.popup_tracks, popup.getMenu());
                    }
                } else {
                    popup.getMenuInflater().inflate(R.menu.popup_multi, popup.getMenu());
                }
                AlbumMenuListener menuListener = new AlbumMenuListener(this);
                popup.setOnMenuItemClickListener(menuListener);
                // The popup is not shown while the activity is finishing, so no popup is attached
                // to an activity that is closing.
                if (!owner.activity.isFinishing()) {
                    popup.show();
                }
            }
    }
}
