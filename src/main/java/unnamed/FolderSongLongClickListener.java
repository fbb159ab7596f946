/*
 * Long-press handler for the folder songs list. It opens the shared item menu through showItemMenu
 * with the pressed row and view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class FolderSongLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * Held only to reach the activity on each long press.
     */
    private ActivityLayoutSetup owner;

    FolderSongLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long press on a folder song row opens the shared item menu over the folder songs and
        // their list view.
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getFolderSongs(owner.activity),false,null,AndroidActivity.getFolderSongsList(owner.activity),view,position);
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
