/*
 * Tap handler for the recently played grid that plays the recently played songs from the tapped
 * position. The list is fetched at each tap, so the current one is used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import static com.lanrodex.reeqplayer.AndroidActivity.getRecentPlayedSongs;
import static com.lanrodex.reeqplayer.AndroidActivity.playListAt;

class RecentlyPlayedGridClickListener implements AdapterView.OnItemClickListener {
    private ActivityLayoutSetup owner;

    RecentlyPlayedGridClickListener(ActivityLayoutSetup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The code 14 is passed through to playListAt. It differs from the codes the other lists
        // pass.
        playListAt(owner.activity, getRecentPlayedSongs(owner.activity), 14, position);
    }
}
