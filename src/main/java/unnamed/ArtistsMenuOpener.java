/*
 * Opens the artists section's popup menu and routes its clicks to ArtistsPopupItemListener. It
 * picks the menu from the multi-select flag, the artist view mode and whether the search box is
 * showing.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class ArtistsMenuOpener implements View.OnClickListener {
    ActivityLayoutSetup host;

    ArtistsMenuOpener(ActivityLayoutSetup host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // A value of 2 in the artistsMin2 preference blocks the menu and shows a toast asking to
        // expand the view.
        if(AndroidActivity.getPrefs(host.activity).getInt("artistsMin2", 0) == 2) {
            AndroidActivity.callShowToast(host.activity, "Expand the view to show Menu", null);
            return;
        }
        PopupMenu popup = new PopupMenu(host.activity, v);
        if (!AndroidActivity.isMultiSelectArtists(host.activity)) {
            // Songs mode reuses the album detail menu, while albums mode gets a menu of its own.
            if (AndroidActivity.getArtistMode(host.activity) == AndroidActivity.getArtistSongsMode(host.activity))
                popup.getMenuInflater().inflate(R.menu.popup_albums1, popup.getMenu());
            else {
                // When neither mode applies and the search box is showing, nothing is inflated and
                // the popup has no items.
                if (AndroidActivity.getArtistMode(host.activity) == AndroidActivity.getArtistAlbumsMode(host.activity))
                    popup.getMenuInflater().inflate(R.menu.popup_albums2, popup.getMenu());
                else if (AndroidActivity.getArtistSearch(host.activity).getVisibility() == View.GONE)
                    popup.getMenuInflater().inflate(R.menu.popup_albums, popup.getMenu());
            }
        } else
            popup.getMenuInflater().inflate(R.menu.popup_multi, popup.getMenu());
        popup.setOnMenuItemClickListener(new ArtistsPopupItemListener(this));
        if (!host.activity.isFinishing())
            popup.show();
    }
}
