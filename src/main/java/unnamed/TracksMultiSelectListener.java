/*
 * Passes each tap on the tracks list to callToggleListSelection, together with the list view, the
 * tracks and the selection, all taken from outer.outer.owner.activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * While multi-select is on, toggles the clicked row of the tracks list in the tracks selection.
 */
class TracksMultiSelectListener implements AdapterView.OnItemClickListener {
	private AlbumMenuListener outer;

	TracksMultiSelectListener(AlbumMenuListener outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The selection is read again on every tap, so a selection list that was replaced in the
		// meantime is the one that gets toggled.
		AndroidActivity.callToggleListSelection(outer.outer.owner.activity, position, AndroidActivity.getTracksList(outer.outer.owner.activity),
				AndroidActivity.getTracks(outer.outer.owner.activity), AndroidActivity.getTracksSelection(outer.outer.owner.activity));
	}
}
