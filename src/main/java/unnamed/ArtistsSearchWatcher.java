/*
 * Filters the artists grid as the user types in the artist search box. Each text change rebuilds
 * the activity's artists list from the snapshot given at construction. It then sets a fresh
 * ArtistAdapter on the grid and resets the grid's touch handling for the new item count.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;

class ArtistsSearchWatcher implements TextWatcher {
    private final ArrayList<HashMap<String, String>> artists;
    private ArtistsPopupItemListener outer;

    ArtistsSearchWatcher(ArtistsPopupItemListener outer,
                         ArrayList<HashMap<String, String>> artists2) {
        this.outer = outer;
        artists = artists2;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read back from the search box itself rather than from the callback's
        // argument.
        int len = AndroidActivity.getArtistSearch(outer.outer.host.activity).getText().toString().length();
        String cs = AndroidActivity.getArtistSearch(outer.outer.host.activity).getText().toString();
        // A new empty list replaces the shown artists, so the snapshot held here is the only full
        // copy.
        AndroidActivity.setArtistsList(outer.outer.host.activity, new ArrayList<HashMap<String, String>>());
        // keep only the artists whose name starts with the typed text
        for (int i = 0, l = artists.size(); i < l; i++) {
            // Names are trimmed first, so typing "the" keeps an entry stored as " The Lanterns "
            // because its first three letters after trimming match ignoring case.
            String temp = artists.get(i).get("artistArtist").toString().trim();
            // Names shorter than the typed text are skipped before substring is called; an empty
            // search has length 0 and so keeps every artist.
            if (temp != null && len <= temp.length())
                if (cs.equalsIgnoreCase(temp.substring(0, len)))
                    AndroidActivity.getArtistsList(outer.outer.host.activity).add(artists.get(i));
        }
        AndroidActivity.getArtistsGrid(outer.outer.host.activity).setAdapter(new ArtistAdapter(outer.outer.host.activity, AndroidActivity.getArtistsList(outer.outer.host.activity)));
        int ladapter = AndroidActivity.getArtistsList(outer.outer.host.activity).size();
        // The container's current height and the filtered count are passed so the grid's touch
        // handling fits the new number of items.
        AndroidActivity.callSetGridTouchListener(outer.outer.host.activity, AndroidActivity.getArtistsGrid(outer.outer.host.activity),
                AndroidActivity.getArtistsContainer(outer.outer.host.activity).getHeight(), ladapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
