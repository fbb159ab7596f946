/*
 * Handles taps on the recently added grid while multi-select is on. It toggles the tapped position
 * through callToggleGridSelection, using the grid, the recent songs and the selected tracks list,
 * and reaches the activity via the menu listener's click listener and owner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class RecentsMinItemClickListener implements AdapterView.OnItemClickListener {
    private RecentsMinMenuItemListener menuListener;

    RecentsMinItemClickListener(RecentsMinMenuItemListener menuListener){
        super();
        this.menuListener=menuListener;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AndroidActivity.callToggleGridSelection(menuListener.clickListener.owner.activity,position, AndroidActivity.getRecentlyAddedGrid(menuListener.clickListener.owner.activity),AndroidActivity.getRecentSongs(menuListener.clickListener.owner.activity),AndroidActivity.getSelectedTracks(menuListener.clickListener.owner.activity));
    }
}
