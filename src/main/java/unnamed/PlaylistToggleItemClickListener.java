package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * Normal tap handler for the album songs list. It passes list type 2, matching the check in
 * AlbumsCancelClickListener.
 */
class PlaylistToggleItemClickListener implements AdapterView.OnItemClickListener {

    private AlbumsCancelClickListener toggleListener;
    PlaylistToggleItemClickListener(AlbumsCancelClickListener toggleListener){
        super();
        this.toggleListener=toggleListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AndroidActivity.playListAt(toggleListener.owner.activity,AndroidActivity.getAlbumSongs(toggleListener.owner.activity),2,position);
    }
}
