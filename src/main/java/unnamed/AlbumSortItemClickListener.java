package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

public class AlbumSortItemClickListener implements AdapterView.OnItemClickListener {
    private AndroidActivity activity;
    private final AlertDialog dialog;

    public AlbumSortItemClickListener(AndroidActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView a, View v,int s,long arg) {
        // Position s is both the album sort option and the value saved under curSort2, which is
        // read back at the next load, so the list order must match the option numbers.
        AndroidActivity.setEditor(activity, AndroidActivity.getPrefs(activity).edit());
        AndroidActivity.callShowToast(activity, "Sorted into "+a.getItemAtPosition(s), null);
        AndroidActivity.getEditor(activity).putInt("curSort2", s);
        AndroidActivity.getEditor(activity).apply();
        AndroidActivity.callApplyAlbumSort(activity, s);
        dialog.dismiss();
    }
}
