/*
 * Handles a pick in the folder sort dialog. The tapped position is applied as the folder sort and
 * announced in a toast with the row's label. It is then saved as an int under curSort5 through a
 * new preferences editor, and the dialog is dismissed last. Unlike SortOptionClickListener, this
 * handler sorts before it saves.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

public class FolderSortItemClickListener implements AdapterView.OnItemClickListener {
    private AndroidActivity activity;
    private final AlertDialog dialog;

    public FolderSortItemClickListener(AndroidActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView a, View v,int s,long arg) {
        // A fresh editor is taken on each pick. Position s becomes both the sort mode and the
        // value saved under curSort5, so the list order must match the mode numbers.
        AndroidActivity.setEditor(activity, AndroidActivity.getPrefs(activity).edit());
        AndroidActivity.callApplyFolderSort(activity, s);
        AndroidActivity.callShowToast(activity, "Sorted into "+a.getItemAtPosition(s), null);
        AndroidActivity.getEditor(activity).putInt("curSort5", s);
        // apply() commits the change in memory at once and writes it to disk asynchronously.
        AndroidActivity.getEditor(activity).apply();
        dialog.dismiss();
    }
}
