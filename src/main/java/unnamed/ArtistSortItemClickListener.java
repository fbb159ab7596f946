/*
 * Artist variant of SortOptionClickListener. It gives the base class the preference key "curSort3"
 * and sends the chosen option to the artist sort.
 */
package unnamed;

import android.app.AlertDialog;

import com.lanrodex.reeqplayer.AndroidActivity;

public class ArtistSortItemClickListener extends SortOptionClickListener {

    public ArtistSortItemClickListener(AndroidActivity activity, AlertDialog dialog) {
        super(activity, dialog, "curSort3");
    }

    @Override
    void applySort(int sortOption) {
        AndroidActivity.callApplyArtistSort(activity, sortOption);
    }
}
