/*
 * Genre sort dialog handler. SortOptionClickListener saves the picked position under curSort4, and
 * applySort applies it as the genre sort.
 */
package unnamed;

import android.app.AlertDialog;

import com.lanrodex.reeqplayer.AndroidActivity;

public class GenreSortItemClickListener extends SortOptionClickListener {

    public GenreSortItemClickListener(AndroidActivity activity, AlertDialog dialog) {
        super(activity, dialog, "curSort4");
    }

    @Override
    void applySort(int sortOption) {
        AndroidActivity.callApplyGenreSort(activity, sortOption);
    }
}
