/*
 * While the genre songs list is in multiple choice mode, each tap toggles that row's selection.
 * callToggleListSelection receives the tapped position, the list view, the genre songs and the
 * genre selection. GenresPopupItemListener installs this handler when multi-select starts.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * Tap handler for the folder tracks list while it is in multi-select mode. It hands the tapped
 * position to callToggleListSelection.
 */
class GenresMultiSelectListener implements AdapterView.OnItemClickListener {
    /**
     * Kept only to reach the activity through parent.host.
     */
    private GenresPopupItemListener menuListener;


    GenresMultiSelectListener(GenresPopupItemListener menuListener){
        super();
        this.menuListener=menuListener;



    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list, songs and selection are fetched on each tap, so the handler always sees the
        // activity's current ones.
        AndroidActivity.callToggleListSelection(menuListener.parent.host.activity,position, AndroidActivity.getGenreSongsList(menuListener.parent.host.activity),AndroidActivity.getGenreSongs(menuListener.parent.host.activity),AndroidActivity.getGenresSelection(menuListener.parent.host.activity));

    }
}
