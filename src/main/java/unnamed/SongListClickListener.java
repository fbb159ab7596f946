/*
 * Tapping a row in the tracks list starts playback of the activity's tracks list from that
 * position; the 1 passed to playListAt is handed on unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class SongListClickListener implements AdapterView.OnItemClickListener {

    private ActivityLayoutSetup owner;

    SongListClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    /**
     * position is used as an index into the tracks list, so the list view must show those tracks
     * in the same order.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AndroidActivity.playListAt(owner.activity,AndroidActivity.getTracks(owner.activity),1,position);
    }
}
