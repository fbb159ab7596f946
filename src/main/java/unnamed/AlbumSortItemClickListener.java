/*
 * Album variant of SortOptionClickListener. It gives the base class the preference key "curSort2"
 * and sends the chosen option to the album sort.
 */
package unnamed;

import android.app.AlertDialog;

import com.lanrodex.reeqplayer.AndroidActivity;

public class AlbumSortItemClickListener extends SortOptionClickListener {

    public AlbumSortItemClickListener(AndroidActivity activity, AlertDialog dialog) {
        super(activity, dialog, "curSort2");
    }

    @Override
    void applySort(int sortOption) {
        AndroidActivity.callApplyAlbumSort(activity, sortOption);
    }
}
