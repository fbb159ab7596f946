package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class FolderListLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityLayoutSetup owner;

    FolderListLongClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long press on a folder row opens the shared item menu over the folders and their
        // selection.
        AndroidActivity.showItemMenu(owner.activity,AndroidActivity.getArtistSongs(owner.activity),false,null,AndroidActivity.getArtistSongsList(owner.activity),view,position);
        return true;
    }
}
