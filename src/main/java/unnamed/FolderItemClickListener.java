package unnamed;

import android.view.View;
import android.widget.AdapterView;

import static com.lanrodex.reeqplayer.AndroidActivity.getFolderSongs;
import static com.lanrodex.reeqplayer.AndroidActivity.playListAt;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityLayoutSetup owner;

    FolderItemClickListener(ActivityLayoutSetup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The code 5 is passed through to playListAt. It differs from the codes the other lists
        // pass.
        playListAt(owner.activity, getFolderSongs(owner.activity), 5, position);
    }
}
