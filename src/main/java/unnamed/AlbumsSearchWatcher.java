/*
 * Filters the albums grid as the user types in the album search box. Each text change rebuilds the
 * activity's albums list from the snapshot given at construction. It then sets a fresh
 * AlbumAdapter on the grid and resets the grid's touch handling for the new item count.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;

class AlbumsSearchWatcher implements TextWatcher {
	private final ArrayList<HashMap<String, String>> albums;
	private AlbumsPopupItemListener outer;

	AlbumsSearchWatcher(AlbumsPopupItemListener outer,
			ArrayList<HashMap<String, String>> albums2) {
		this.outer = outer;
		albums = albums2;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is read back from the search box itself rather than from the callback's
		// argument.
		int len = AndroidActivity.getAlbumSearch(outer.outer.host.activity).getText().toString().length();
		String cs = AndroidActivity.getAlbumSearch(outer.outer.host.activity).getText().toString();
		// A new empty list replaces the shown albums, so the snapshot held here is the only full
		// copy.
		AndroidActivity.setAlbumsList(outer.outer.host.activity, new ArrayList<HashMap<String, String>>());
		// keep only the albums whose name starts with the typed text
		for (int i = 0, l = albums.size(); i < l; i++) {
			// Names are trimmed first, so typing "ab" keeps "  Abbey Road" because its first two
			// letters, "Ab", match ignoring case.
			String temp = albums.get(i).get("albumAlbum").toString().trim();
			// Names shorter than the typed text are skipped before substring is called; an empty
			// search has length 0 and so keeps every album.
			if (temp != null && len <= temp.length())
				if (cs.equalsIgnoreCase(temp.substring(0, len)))
					AndroidActivity.getAlbumsList(outer.outer.host.activity).add(albums.get(i));
		}
		AndroidActivity.getAlbumsGrid(outer.outer.host.activity).setAdapter(new AlbumAdapter(outer.outer.host.activity, AndroidActivity.getAlbumsList(outer.outer.host.activity)));
		int ladapter = AndroidActivity.getAlbumsList(outer.outer.host.activity).size();
		// The container's current height and the filtered count are passed so the grid's touch
		// handling fits the new number of items.
		AndroidActivity.callSetGridTouchListener(outer.outer.host.activity, AndroidActivity.getAlbumsGrid(outer.outer.host.activity),
				AndroidActivity.getAlbumsContainer(outer.outer.host.activity).getHeight(), ladapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
