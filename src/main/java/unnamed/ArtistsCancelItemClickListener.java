/*
 * Item-tap handler put back on the artist songs list when multi-select ends. Each tap plays all
 * artist songs from the tapped position. The activity is reached through the cancel listener's
 * owner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * Normal tap handler for the queue list. It passes list type 3, matching the check in
 * ArtistsCancelClickListener.
 */
class ArtistsCancelItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Used only as a path to the activity: toggleListener.owner.activity.
     */
    private ArtistsCancelClickListener toggleListener;

    ArtistsCancelItemClickListener(ArtistsCancelClickListener toggleListener){
        super();
        this.toggleListener=toggleListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AndroidActivity.playListAt(toggleListener.owner.activity,AndroidActivity.getArtistSongs(toggleListener.owner.activity),3,position);
    }
}
