/*
 * Opens the popup menu for the folders header. The menu is guarded by the foldersMin2 preference,
 * and the genres multi-select flag and genre search box decide which menu it shows.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

/**
 * Opens the genres section's popup menu. Its items are handled by GenresPopupItemListener.
 */
class FoldersMenuOpener implements View.OnClickListener {
	ActivityLayoutSetup host;

	FoldersMenuOpener(ActivityLayoutSetup host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// A value of 2 in the foldersMin2 preference blocks the menu and shows a toast asking to
		// expand the view.
		if(AndroidActivity.getPrefs(host.activity).getInt("foldersMin2", 0) == 2) {
			AndroidActivity.callShowToast(host.activity, "Expand the view to show Menu", null);
			return;
		}
		PopupMenu popup = new PopupMenu(host.activity, v);
		if (!AndroidActivity.isMultiSelectGenres(host.activity)) {
			// Every branch here inflates a menu: one while the genre search box is visible,
			// another otherwise, and the multi menu during multi-select.
			if (AndroidActivity.getGenreSearch(host.activity).getVisibility() == View.VISIBLE)
				popup.getMenuInflater().inflate(R.menu.popup_tracks1, popup.getMenu());
			else
				popup.getMenuInflater().inflate(R.menu.popup_tracks, popup.getMenu());
		} else
			popup.getMenuInflater().inflate(R.menu.popup_multi, popup.getMenu());
		popup.setOnMenuItemClickListener(new GenresPopupItemListener(this));
		if (!host.activity.isFinishing())
			popup.show();
	}
}
