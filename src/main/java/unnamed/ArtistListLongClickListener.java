package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class ArtistListLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    ArtistListLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long press on an artist row opens the shared item menu over the artists and their
        // selection.
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getFolderSongs(owner.activity),false,null,AndroidActivity.getFolderSongsList(owner.activity),view,position);
        return true;
    }
}
