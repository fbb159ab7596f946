/*
 * Long-press handler for the recently played grid. It opens the item menu for the pressed entry of
 * the recently played songs, passing the grid, the view and the position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class RecentlyPlayedGridLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    RecentlyPlayedGridLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Recently played items pass true with their grid and no selection, unlike the list
        // handlers that pass false.
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getRecentPlayedSongs(owner.activity),true,AndroidActivity.getRecentlyPlayedGrid(owner.activity),null,view,position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
