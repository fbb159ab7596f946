/*
 * Handles the item picked from the tracks section's popup menu. Each menu id maps to one call on
 * the activity's static helpers, reached through the owner of the listener that created this one.
 * The search entry hands a snapshot of the current tracks to a TracksSearchWatcher. The multi
 * entry replaces the tracks list's click handler with a TracksMultiSelectListener, so both entries
 * change how later input is routed.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

class AlbumMenuListener implements PopupMenu.OnMenuItemClickListener {
	TrackMenuClickListener outer;
	
	AlbumMenuListener(TrackMenuClickListener outer) {
		this.outer = outer;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		ArrayList<HashMap<String, String>> en;
		switch (item.getItemId()) {
		case R.id.refresh:
			AndroidActivity.refreshLibrary(outer.owner.activity);
			break;
		case R.id.shuffle:
			AndroidActivity.playRandomFromList(outer.owner.activity, AndroidActivity.getTracks(outer.owner.activity), AndroidActivity.getTracksList(outer.owner.activity),
					null, false);
			break;
		case R.id.search:
			// A new list of the current track maps, so the watcher keeps the full set to filter
			// against after the shown tracks change; the maps themselves are shared, not copied.
			en = new ArrayList<HashMap<String, String>>();
			en.addAll(AndroidActivity.getTracks(outer.owner.activity));
			AndroidActivity.getSongSearch(outer.owner.activity).setVisibility(View.VISIBLE);
			AndroidActivity.getTracksCancel(outer.owner.activity).setVisibility(View.VISIBLE);
			// The list's scroll state is saved before the search starts changing what the list
			// shows.
			AndroidActivity.setTracksListState(outer.owner.activity, AndroidActivity.getTracksList(outer.owner.activity).onSaveInstanceState());
			// The search box is made visible first because a view that is gone cannot take focus.
			AndroidActivity.getSongSearch(outer.owner.activity).requestFocus();
			AndroidActivity.getScrollView(outer.owner.activity).scrollTo(0, AndroidActivity.getTracksHeader(outer.owner.activity).getTop());
			AndroidActivity.showKeyboard(outer.owner.activity);
			AndroidActivity.setSearchWatcher(AndroidActivity.getSongSearch(outer.owner.activity), new TracksSearchWatcher(this, en));
			break;
		case R.id.multi:
			// After this, clicks on the tracks list go to TracksMultiSelectListener and toggle the
			// selection.
			AndroidActivity.setMultiSelectTracks(outer.owner.activity, true);
			AndroidActivity.callShowToast(outer.owner.activity, "select multiple tracks", "Press Toogle Button for actions");
			AndroidActivity.getTracksCancel(outer.owner.activity).setVisibility(View.VISIBLE);
			// Old choices are cleared before the list switches to multiple-choice mode, so no
			// earlier check carries into the new selection.
			AndroidActivity.clearListChoices(outer.owner.activity, AndroidActivity.getTracksList(outer.owner.activity));
			AndroidActivity.getTracksList(outer.owner.activity).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			AndroidActivity.getTracksList(outer.owner.activity).setOnItemClickListener(new TracksMultiSelectListener(this));
			break;
		case R.id.sort:
			AndroidActivity.showSortDialog(outer.owner.activity, 1);
			break;
		case R.id.play1:
			// The play, play-next and queue entries act on the tracks selection built up while
			// multi-select is on.
			AndroidActivity.playList(outer.owner.activity, AndroidActivity.getTracksSelection(outer.owner.activity), 1);
			break;
		case R.id.playnext1:
			AndroidActivity.playNext(outer.owner.activity, AndroidActivity.getTracksSelection(outer.owner.activity));
			break;
		case R.id.queue1:
			AndroidActivity.enqueueTracks(outer.owner.activity, AndroidActivity.getTracksSelection(outer.owner.activity));
			break;
		}
		// Returns true for every id, including ones no case matches, so the menu click is always
		// reported as handled.
		return true;
	}
}
