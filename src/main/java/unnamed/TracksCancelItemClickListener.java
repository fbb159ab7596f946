/*
 * Plays the tapped row by passing the activity's tracks list, list type 1 and the row position to
 * playListAt.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * Normal tap handler for the song list. It passes list type 1, matching the check in
 * TracksCancelClickListener.
 */
class TracksCancelItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Used only to reach the activity through its owner field, so that field must be set before
     * the first tap.
     */
    private TracksCancelClickListener toggleListener;
    TracksCancelItemClickListener(TracksCancelClickListener toggleListener){
        super();
        this.toggleListener=toggleListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AndroidActivity.playListAt(toggleListener.owner.activity,AndroidActivity.getTracks(toggleListener.owner.activity),1,position);
    }
}
