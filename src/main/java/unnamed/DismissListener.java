/*
 * Dismisses the dialog when any of its buttons is clicked; the constructor does not keep the EQ it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeqplayer.EQ;

public class DismissListener implements
        DialogInterface.OnClickListener {

    public DismissListener(EQ equalizer) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
