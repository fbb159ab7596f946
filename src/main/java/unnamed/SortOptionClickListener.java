/*
 * Base handler for the sort dialog's lists. On a pick it shows a toast with the row's label, saves
 * the position under the subclass's key, calls the subclass's applySort and dismisses the dialog.
 * Subclasses supply only the key and the sort call.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * What the sort dialog's lists share: position s is both the sort option and the value saved under
 * the list's key, which is read back at the next load, so the list order must match the option
 * numbers. Each list applies its own sort.
 */
abstract class SortOptionClickListener implements AdapterView.OnItemClickListener {
    AndroidActivity activity;
    private final AlertDialog dialog;
    private final String key;

    SortOptionClickListener(AndroidActivity activity, AlertDialog dialog, String key) {
        this.activity = activity;
        this.dialog = dialog;
        this.key = key;
    }

    abstract void applySort(int sortOption);

    @Override
    public void onItemClick(AdapterView a, View v,int s,long arg) {
        // A new editor is made on each pick, replacing the activity's editor field each time.
        AndroidActivity.setEditor(activity, AndroidActivity.getPrefs(activity).edit());
        AndroidActivity.callShowToast(activity, "Sorted into "+a.getItemAtPosition(s), null);
        AndroidActivity.getEditor(activity).putInt(key, s);
        // apply() commits in memory at once and writes to disk asynchronously.
        AndroidActivity.getEditor(activity).apply();
        applySort(s);
        dialog.dismiss();
    }
}
