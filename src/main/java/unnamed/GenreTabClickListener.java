package unnamed;

import android.view.View;
import android.widget.GridView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Handles a tap on the genre tab; unlike the other tabs it always resets the list, with no search
 * branch.
 */
class GenreTabClickListener implements View.OnClickListener {

	ActivityLayoutSetup owner;

	GenreTabClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {

		AndroidActivity.setAlbumSearchActive(owner.activity, false);
		AndroidActivity.setAlbumSearchResults(owner.activity, null);
		AndroidActivity.setAlbumSearchResults(owner.activity, new ArrayList<>());

		AndroidActivity.resetList(owner.activity, AndroidActivity.getGenreListView(owner.activity));
		AndroidActivity.getGenreListView(owner.activity).setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		// 15 is the source GenreItemClickListener passes, so the playing row is reselected only
		// for genre playback.
		if (AndroidActivity.getPlaySource(owner.activity) == 15) {
			AndroidActivity.selectListItem(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
		}
		AndroidActivity.getGenreListView(owner.activity).setOnItemClickListener(new GenreItemClickListener(this));
		AndroidActivity.getGenreCloseButton(owner.activity).setVisibility(View.GONE);
	}
}
