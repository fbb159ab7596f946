/*
 * Carries out the recently played popup's choices, each on the whole list from
 * getRecentPlayedSongs: play it with list type 14, queue it, insert it to play next, or shuffle it
 * together with the recently played grid.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class RecentsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private RecentsMenuClickListener clickListener;
    RecentsMenuItemListener (RecentsMenuClickListener clickListener){
        super();
        this.clickListener=clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.play1:
                AndroidActivity.playList(clickListener.owner.activity,AndroidActivity.getRecentPlayedSongs(clickListener.owner.activity),14);
                break;


            case R.id.queue1:
                AndroidActivity.enqueueTracks(clickListener.owner.activity,AndroidActivity.getRecentPlayedSongs(clickListener.owner.activity));
                break;
            case R.id.playnext1:
                AndroidActivity.playNext(clickListener.owner.activity,AndroidActivity.getRecentPlayedSongs(clickListener.owner.activity));
                break;

            case R.id.shuffle:
                AndroidActivity.playRandomFromList(clickListener.owner.activity,AndroidActivity.getRecentPlayedSongs(clickListener.owner.activity),null,AndroidActivity.getRecentlyPlayedGrid(clickListener.owner.activity),true);
                break;
        }
        // Returns true even for ids that match no case, so every click is reported as consumed.
        return true;
    }


}
