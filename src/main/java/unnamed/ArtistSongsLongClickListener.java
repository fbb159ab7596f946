/*
 * Long-press handler for the artist songs list. It opens the shared item menu through showItemMenu
 * with the pressed row and view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistSongsLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    ArtistSongsLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long press on an artist song opens the shared item menu over the artist songs and their
        // selection.
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getArtistSongs(owner.activity),false,null,AndroidActivity.getArtistSongsList(owner.activity),view,position);
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
