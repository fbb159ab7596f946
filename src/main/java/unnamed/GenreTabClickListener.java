package unnamed;

import android.view.View;
import android.widget.GridView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Handles a tap on the recently added cancel button; unlike the other cancel buttons it always
 * resets the list, with no search branch.
 */
class GenreTabClickListener implements View.OnClickListener {

	ActivityLayoutSetup owner;

	GenreTabClickListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {

		AndroidActivity.setMultiSelect(owner.activity, false);
		AndroidActivity.setSelectedTracks(owner.activity, new ArrayList<>());

		AndroidActivity.callClearGridChecks(owner.activity, AndroidActivity.getRecentlyAddedGrid(owner.activity));
		AndroidActivity.getRecentlyAddedGrid(owner.activity).setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		// 15 is the source GenreItemClickListener passes, so the playing row is reselected only
		// for recently added playback.
		if (AndroidActivity.getActiveListType(owner.activity) == 15) {
			AndroidActivity.callUpdateSelection(owner.activity, AndroidActivity.getCurrentIndex(owner.activity));
		}
		AndroidActivity.getRecentlyAddedGrid(owner.activity).setOnItemClickListener(new GenreItemClickListener(this));
		AndroidActivity.getRecentsCancel(owner.activity).setVisibility(View.GONE);
	}
}
