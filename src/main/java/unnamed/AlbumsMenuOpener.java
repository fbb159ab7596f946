/*
 * Opens the albums section's popup menu and routes its clicks to AlbumsPopupItemListener. It picks
 * the menu to inflate from the multi-select flag, the album view mode and whether the search box
 * is showing.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class AlbumsMenuOpener implements View.OnClickListener {
	ActivityLayoutSetup host;

	AlbumsMenuOpener(ActivityLayoutSetup host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// When the albumsMin2 preference holds 2, the menu is refused with a toast asking to
		// expand the view.
		if(AndroidActivity.getPrefs(host.activity).getInt("albumsMin2", 0) == 2) {
			AndroidActivity.callShowToast(host.activity, "Expand the view to show Menu", null);
			return;
		}
		PopupMenu popup = new PopupMenu(host.activity, v);
		// Multi-select takes priority over mode: it always gets the multi menu.
		if (!AndroidActivity.isMultiSelectAlbums(host.activity)) {
			if (AndroidActivity.getAlbumMode(host.activity) == AndroidActivity.getAlbumDetailMode(host.activity)) {
				popup.getMenuInflater().inflate(R.menu.popup_albums1, popup.getMenu());
			} else if (AndroidActivity.getAlbumSearch(host.activity).getVisibility() == View.GONE)
				popup.getMenuInflater().inflate(R.menu.popup_albums, popup.getMenu());
		} else
			popup.getMenuInflater().inflate(R.menu.popup_multi, popup.getMenu());
		popup.setOnMenuItemClickListener(new AlbumsPopupItemListener(this));
		if (!host.activity.isFinishing())
			popup.show();
	}
}
