package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class RecentListLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    RecentListLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Recents rows pass true with the minimised recents view and no selection, like playlists.
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getRecentSongs(owner.activity),true,AndroidActivity.getRecentlyAddedGrid(owner.activity),null,view,position);
        return true;
    }
}
