/*
 * Carries out choices from the recently added popup. Play, queue and play-next act on the tracks
 * from getSelectedTracks, while shuffle uses the full recent songs list and grid. The multi case
 * puts the grid into multi-select, after which RecentsMinItemClickListener builds the selection
 * that the other actions read.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class RecentsMinMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    RecentsMinMenuClickListener clickListener;

    RecentsMinMenuItemListener(RecentsMinMenuClickListener clickListener) {
        super();
        this.clickListener=clickListener;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.play1:
                AndroidActivity.playList(clickListener.owner.activity,AndroidActivity.getSelectedTracks(clickListener.owner.activity),15);
                break;


            case R.id.queue1:
                AndroidActivity.enqueueTracks(clickListener.owner.activity,AndroidActivity.getSelectedTracks(clickListener.owner.activity));
                break;
            case R.id.playnext1:
                AndroidActivity.playNext(clickListener.owner.activity,AndroidActivity.getSelectedTracks(clickListener.owner.activity));
                break;

            case R.id.shuffle:
                AndroidActivity.playRandomFromList(clickListener.owner.activity,AndroidActivity.getRecentSongs(clickListener.owner.activity),null,AndroidActivity.getRecentlyAddedGrid(clickListener.owner.activity),true);
                break;
            // Sets the multi-select flag first, so the next tap on the menu button inflates
            // popup_multi. It then shows the cancel control, clears old checks, allows multiple
            // checked rows and replaces the grid's tap listener with one that toggles selection.
            case R.id.multi:
                AndroidActivity.setMultiSelect(clickListener.owner.activity,true);
                AndroidActivity.callShowToast(clickListener.owner.activity,"select multiple tracks","Press Toogle Button for actions");
                AndroidActivity.getRecentsCancel(clickListener.owner.activity).setVisibility(View.VISIBLE);
                AndroidActivity.callClearGridChecks(clickListener.owner.activity,AndroidActivity.getRecentlyAddedGrid(clickListener.owner.activity));
                AndroidActivity.getRecentlyAddedGrid(clickListener.owner.activity).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                AndroidActivity.getRecentlyAddedGrid(clickListener.owner.activity).setOnItemClickListener(new RecentsMinItemClickListener(this));
                break;
        }
        // Returns true for every id, including ones that match no case.
        return true;
    }
}
