/*
 * Handles the done button of a dialog: it updates two preference flags, refreshes the library and
 * then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeqplayer.AndroidActivity;

public class WhatsNewDoneListener implements DialogInterface.OnClickListener {
    private AndroidActivity activity;

    public WhatsNewDoneListener(AndroidActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Sets isAlerted4 to false and removes isAlerted3. Each change is applied on the same
        // editor before the refresh and the dismissal.
        AndroidActivity.setEditor(activity, AndroidActivity.getPrefs(activity).edit());
        AndroidActivity.getEditor(activity).putBoolean("isAlerted4", false);
        AndroidActivity.getEditor(activity).apply();
        AndroidActivity.getEditor(activity).remove("isAlerted3");
        AndroidActivity.getEditor(activity).apply();
        // The library is refreshed before the dialog is dismissed.
        AndroidActivity.refreshLibrary(activity);
        dialog.dismiss();
    }
}
