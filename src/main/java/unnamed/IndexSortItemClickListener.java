package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

public class IndexSortItemClickListener implements AdapterView.OnItemClickListener {
    private AndroidActivity activity;
    private final AlertDialog dialog;

    public IndexSortItemClickListener(AndroidActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView a, View v,int s,long arg) {
        // Position s is both the genre sort option and the value saved under curSort4, which is
        // read back at the next load, so the list order must match the option numbers.
        AndroidActivity.setEditor(activity, AndroidActivity.getPrefs(activity).edit());
        AndroidActivity.callShowToast(activity, "Sorted into "+a.getItemAtPosition(s), null);
        AndroidActivity.getEditor(activity).putInt("curSort4", s);
        AndroidActivity.getEditor(activity).apply();
        AndroidActivity.callApplyGenreSort(activity, s);
        dialog.dismiss();
    }
}
