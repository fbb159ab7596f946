/*
 * Plays the genre songs from the tapped position. It does the same as GenreSongClickListener but
 * reaches the activity through an ActivityLayoutSetup owner. The song list is fetched at each tap,
 * so the current one is used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import static com.lanrodex.reeqplayer.AndroidActivity.getGenreSongs;
import static com.lanrodex.reeqplayer.AndroidActivity.playListAt;

class GenreSongListClickListener implements AdapterView.OnItemClickListener {
    private ActivityLayoutSetup owner;

    GenreSongListClickListener(ActivityLayoutSetup owner) {
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The code 10 is passed through to playListAt. Each list passes its own code (10, 14, 15
        // or 5).
        playListAt(owner.activity, getGenreSongs(owner.activity), 10, position);
    }
}
