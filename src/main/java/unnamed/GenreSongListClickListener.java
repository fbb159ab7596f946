package unnamed;

import android.view.View;
import android.widget.AdapterView;

import static com.lanrodex.reeqplayer.AndroidActivity.getPrimaryItems;
import static com.lanrodex.reeqplayer.AndroidActivity.openListItem;

class GenreSongListClickListener implements AdapterView.OnItemClickListener {
    private ActivityLayoutSetup owner;

    GenreSongListClickListener(ActivityLayoutSetup owner) {
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The code 10 is passed through to openListItem. Each list passes its own code (10, 14, 15
        // or 5).
        openListItem(owner.activity, getPrimaryItems(owner.activity), 10, position);
    }
}
