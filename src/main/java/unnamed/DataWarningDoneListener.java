/*
 * Button handler for a dialog on the equalizer screen. It stores isAlerted3 as true in the
 * equalizer's preferences and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeqplayer.EQ;

public class DataWarningDoneListener implements
        DialogInterface.OnClickListener {

    private EQ equalizer;

    public DataWarningDoneListener(EQ equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // A new editor replaces the stored one, and isAlerted3 is set true. apply() writes
        // asynchronously before the dialog closes.
        EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
        // Nothing here ever sets the key back to false.
        EQ.getPrefsEditor(equalizer).putBoolean("isAlerted3", true);
        // apply() returns at once, so the dialog is dismissed without waiting for the write to
        // finish.
        EQ.getPrefsEditor(equalizer).apply();
        dialog.dismiss();

    }

}
