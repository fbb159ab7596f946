/*
 * Track-list sort handler: passes the key "curSort1" to its superclass and forwards each chosen
 * option to callApplyTrackSort.
 */
package unnamed;

import android.app.AlertDialog;

import com.lanrodex.reeqplayer.AndroidActivity;

public class TrackSortItemClickListener extends SortOptionClickListener {

    public TrackSortItemClickListener(AndroidActivity activity, AlertDialog dialog) {
        super(activity, dialog, "curSort1");
    }

    @Override
    void applySort(int sortOption) {
        AndroidActivity.callApplyTrackSort(activity, sortOption);
    }
}
