/*
 * On every edit it replaces the activity's tracks with the songs whose trimmed title begins with
 * the field's text, compared without regard to case. It then gives the tracks list a new
 * TrackAdapter, updates the touch listener with the container height and the new row count, and
 * highlights the current song in the filtered rows. All shared state is read through
 * outer.outer.owner.activity.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filters the tracks list by title prefix, ignoring case, as the user types. songs is the
 * unfiltered copy taken when the search opened.
 */
class TracksSearchWatcher implements TextWatcher {
	/**
	 * Only read here. The filtered list holds these same map objects, not copies of them.
	 */
	private final ArrayList<HashMap<String, String>> songs;
	private AlbumMenuListener outer;

	TracksSearchWatcher(AlbumMenuListener outer,
			ArrayList<HashMap<String, String>> songs2) {
		this.outer = outer;
		songs = songs2;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field rather than s, so len and cs describe the same full text.
		int len = AndroidActivity.getSongSearch(outer.outer.owner.activity).getText().toString().length();
		String cs = AndroidActivity.getSongSearch(outer.outer.owner.activity).getText().toString();
		// The tracks list is swapped for a fresh one, so the copy in songs is never changed.
		AndroidActivity.setTracks(outer.outer.owner.activity, new ArrayList<HashMap<String, String>>());
		// keep only the songs whose title starts with the typed text
		for (int i = 0, l = songs.size(); i < l; i++) {
			// Only the title is trimmed, not the typed text, so a leading space in the field
			// matches no title.
			String temp = songs.get(i).get("songTitle").toString().trim();
			// Titles shorter than the typed text are skipped, which keeps substring in range. An
			// empty field matches every title. For example, "ade" matches "Adele Song".
			if (temp != null && len <= temp.length())
				if (cs.equalsIgnoreCase(temp.substring(0, len)))
					AndroidActivity.getTracks(outer.outer.owner.activity).add(songs.get(i));
		}
		// Each change sets a new adapter and resizes the list for the new row count.
		AndroidActivity.getTracksList(outer.outer.owner.activity).setAdapter(new TrackAdapter(outer.outer.owner.activity, AndroidActivity.getTracks(outer.outer.owner.activity)));
		// The container height and the filtered row count are passed on together, so the touch
		// handling follows the new list length.
		int ladapter = AndroidActivity.getTracks(outer.outer.owner.activity).size();
		AndroidActivity.callSetListTouchListener(outer.outer.owner.activity, AndroidActivity.getTracksList(outer.outer.owner.activity),
				AndroidActivity.getTracksContainer(outer.outer.owner.activity).getHeight(), ladapter);
		AndroidActivity.callSelectCurrentSong(outer.outer.owner.activity, AndroidActivity.getTracks(outer.outer.owner.activity),
				AndroidActivity.getTracksList(outer.outer.owner.activity));
	}

	/**
	 * Left empty because onTextChanged does all the work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
