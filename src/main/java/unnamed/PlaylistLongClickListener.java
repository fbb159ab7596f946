package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    PlaylistLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Playlist rows pass true with the recents-played view and no selection, unlike the list
        // handlers that pass false.
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getRecentPlayedSongs(owner.activity),true,AndroidActivity.getRecentlyPlayedGrid(owner.activity),null,view,position);
        return true;
    }
}
