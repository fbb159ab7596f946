/*
 * Item-tap handler for the folder songs list during multi-select. Each tap hands the position, the
 * list view, the folder songs and the selected tracks to callToggleListSelection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * Tap handler for the tracks list while it is in multi-select mode. It passes the tapped position,
 * the tracks list, the track songs and the selected tracks.
 */
class FolderSongsMultiSelectListener implements AdapterView.OnItemClickListener {
    /**
     * Path to the activity: menuListener.clickListener.owner.activity. The chain is walked again
     * on every tap.
     */
    private FolderListPopupItemListener menuListener;
    FolderSongsMultiSelectListener(FolderListPopupItemListener menuListener){
        super();
        this.menuListener=menuListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Everything is fetched on each tap, so the current track songs and selection are used.
        AndroidActivity.callToggleListSelection(menuListener.clickListener.owner.activity,position, AndroidActivity.getFolderSongsList(menuListener.clickListener.owner.activity),AndroidActivity.getFolderSongs(menuListener.clickListener.owner.activity),AndroidActivity.getSelectedTracks(menuListener.clickListener.owner.activity));
    }
}
