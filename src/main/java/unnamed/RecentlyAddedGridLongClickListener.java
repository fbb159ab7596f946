/*
 * Long-press handler for the recently added grid. It opens the item menu for the pressed entry of
 * the recent songs list, passing the grid, the pressed view and the position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class RecentlyAddedGridLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    RecentlyAddedGridLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Recently added rows pass true with their grid and no list view, like recently played rows.
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getRecentSongs(owner.activity),true,AndroidActivity.getRecentlyAddedGrid(owner.activity),null,view,position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
