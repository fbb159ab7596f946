/*
 * Tap handler for the recently added grid that plays the recent songs from the tapped position.
 * The list is fetched at each tap, so the current one is used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import static com.lanrodex.reeqplayer.AndroidActivity.getRecentSongs;
import static com.lanrodex.reeqplayer.AndroidActivity.playListAt;

class RecentlyAddedGridClickListener implements AdapterView.OnItemClickListener {
    private ActivityLayoutSetup owner;

    RecentlyAddedGridClickListener(ActivityLayoutSetup owner) {
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The code 15 is passed through to playListAt. It differs from the codes the other lists
        // pass.
        playListAt(owner.activity, getRecentSongs(owner.activity), 15, position);
    }
}
