/*
 * A long press on a row of the genre song list opens the activity's item menu for that row, using
 * the genre songs list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class GenreListLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    GenreListLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    /**
     * Returning true consumes the long press so no ordinary click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getGenreSongs(owner.activity),false,null,AndroidActivity.getGenreSongsList(owner.activity),view,position);
        return true;
    }
}
