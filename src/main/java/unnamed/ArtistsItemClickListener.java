/*
 * While artist multi-select is on, a tap on a row of the artist songs list toggles that row's
 * selection through the activity. It passes the list view, the artist songs backing it and the
 * artists selection that collects the chosen tracks.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistsItemClickListener implements AdapterView.OnItemClickListener {
    ArtistsItemClickListener(ArtistsPopupItemListener outer) {
        this.outer = outer;
    }

    private ArtistsPopupItemListener outer;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AndroidActivity.callToggleListSelection(outer.outer.host.activity, position, AndroidActivity.getArtistSongsList(outer.outer.host.activity),
                AndroidActivity.getArtistSongs(outer.outer.host.activity), AndroidActivity.getArtistsSelection(outer.outer.host.activity));
    }
}
