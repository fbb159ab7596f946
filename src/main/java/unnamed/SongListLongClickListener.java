/*
 * A long press on a row of the tracks list opens the activity's item menu for that row, using the
 * tracks list as the data.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class SongListLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    SongListLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    /**
     * Returning true consumes the long press so no ordinary click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AndroidActivity.showItemMenu(owner.activity, AndroidActivity.getTracks(owner.activity),false,null,AndroidActivity.getTracksList(owner.activity),view,position);
        return true;
    }
}
