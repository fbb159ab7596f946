/*
 * Plays the tapped queue row and drops its index from the shuffle queue if the index is there.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import static com.lanrodex.reeqplayer.AndroidActivity.getCurrentIndex;
import static com.lanrodex.reeqplayer.AndroidActivity.getShuffleQueue;
import static com.lanrodex.reeqplayer.AndroidActivity.getPlaylist;
import static com.lanrodex.reeqplayer.AndroidActivity.setCurrentIndex;
import static com.lanrodex.reeqplayer.AndroidActivity.startPlaybackAt;

/**
 * listen for clicks in the playlist;  play from specified point, and remove it from the
 * history
 */
class TrackItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityLayoutSetup owner;

    TrackItemClickListener(ActivityLayoutSetup owner) {
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions at or beyond the playlist size are ignored, so the current index only ever
        // points into the playlist.
        if (position < getPlaylist(owner.activity).size()) {
            setCurrentIndex(owner.activity, position);
            startPlaybackAt(owner.activity, getCurrentIndex(owner.activity));
            // indexOf finds where the current index sits in the shuffle queue, and remove(int)
            // deletes that slot. For example, index 4 stored at slot 1 removes slot 1, not slot 4.
            if (!getShuffleQueue(owner.activity).isEmpty() &&
                    getShuffleQueue(owner.activity).contains(getCurrentIndex(owner.activity)))
                getShuffleQueue(owner.activity).remove(getShuffleQueue(owner.activity).indexOf
                        (getCurrentIndex(owner.activity)));
        }
    }
}
