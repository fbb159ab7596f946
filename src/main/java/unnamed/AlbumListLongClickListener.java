/*
 * A long press on a row of the album song list opens the activity's item menu for that row, with
 * the album songs list as its data.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class AlbumListLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    AlbumListLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    /**
     * Returning true consumes the long press so no ordinary click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AndroidActivity.showItemMenu(owner.activity, AndroidActivity.getAlbumSongs(owner.activity),false,null,AndroidActivity.getAlbumSongsList(owner.activity),view,position);
        return true;
    }
}
