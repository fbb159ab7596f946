/*
 * Carries out the choice made in a queue row's popup menu: play the row, share its file, delete it
 * from the playlist, or show its details. Deleting keeps the activity's current index on the same
 * song, or on a valid neighbour when the playing song itself is removed. After any delete, the
 * queue view is refreshed.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.HashMap;

class QueueMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    private PopupLongClickListener parent;
    /**
     * Index of the pressed row in both the queue list and the playlist, fixed when the popup was
     * opened.
     */
    private final int position;

    QueueMenuItemListener(PopupLongClickListener owner, int index) {
      parent = owner;
     position = index;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.play) {
            // Plays the row by sending a click through the queue list's own item click handler,
            // with a null view and an id of -1.
            AndroidActivity.getQueueList(parent.owner.activity).performItemClick(null, position,-1L);
        } else if (id == R.id.share) {
            String songPath = (String) ((HashMap) AndroidActivity.getPlaylist(parent.owner.activity).get(this.position)).get("songPath");
            AndroidActivity.shareSong(parent.owner.activity, songPath);
        } else if (id == R.id.deleteQ) {
            // Removing the only entry goes through the shuffle-clear label's click instead of the
            // removal steps below.
            if(AndroidActivity.getQueueList(parent.owner.activity).getCount()==1) {
                AndroidActivity.getShuffleClearLabel(parent.owner.activity).callOnClick();
            } else {
                HashMap<String, Object> selectedItem = (HashMap) AndroidActivity.getPlaylist(parent.owner.activity).get(position);
                // When the playing song is deleted from the last row, the index first moves back
                // one so it stays in range; otherwise the next song slides into the same index.
                // Example: 5 rows, current 4, delete 4 gives current 3. Playback then restarts at
                // that index and the next track is preloaded.
                if (selectedItem.equals(AndroidActivity.getCurrentSong(parent.owner.activity))) {
                    if (position == AndroidActivity.getQueueList(parent.owner.activity).getCount()-1) {
                    AndroidActivity.setCurrentIndex(parent.owner.activity, AndroidActivity.getCurrentIndex(parent.owner.activity)-1);
                    }
                        AndroidActivity.getPlaylist(parent.owner.activity).remove(position);
                    if(AndroidActivity.isShuffleOn(parent.owner.activity)) {
                        AndroidActivity.startPlaybackAt(parent.owner.activity, AndroidActivity.getCurrentIndex(parent.owner.activity));
                    } else {
                        AndroidActivity.startPlaybackAt(parent.owner.activity, AndroidActivity.getCurrentIndex(parent.owner.activity));
                    }
                    AndroidActivity.callPreloadNextTrack(parent.owner.activity);
                } else {
                    // Deleting a row before the current song shifts that song down, so the index
                    // drops by one to follow it; example: current 3, delete 1 gives current 2.
                    // Deleting a row after it leaves the index alone.
                    if (position < AndroidActivity.getCurrentIndex(parent.owner.activity)) {
                        AndroidActivity.setCurrentIndex(parent.owner.activity, AndroidActivity.getCurrentIndex(parent.owner.activity)-1);
                    }
                    AndroidActivity.getPlaylist(parent.owner.activity).remove(position);
                    AndroidActivity.callPreloadNextTrack(parent.owner.activity);
                }
            }
            // Runs after every delete path, including the shuffle-clear path.
            AndroidActivity.callRefreshPlayerQueue(parent.owner.activity);
        } else if (id == R.id.albumArt) {
            AndroidActivity.callShowTrackDetails(parent.owner.activity,AndroidActivity.getPlaylist(parent.owner.activity),position);
        }
        // true marks the click as handled for every item id, including ids not matched above.
        return true;
    }
}
