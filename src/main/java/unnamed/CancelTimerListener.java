/*
 * Negative button of the sleep-timer dialog. It reaches the activity through the chain
 * PopupMenuItemListener, MenuButtonListener and its host.
 */
package unnamed;

import android.content.DialogInterface;

import static com.lanrodex.reeqplayer.AndroidActivity.cancelSleepTimer;
import static com.lanrodex.reeqplayer.AndroidActivity.getSleepTimer;
import static com.lanrodex.reeqplayer.AndroidActivity.callShowToast;

/**
 * button to cancel an active sleep timer
 */
class CancelTimerListener implements DialogInterface.OnClickListener {
    private PopupMenuItemListener owner;

    CancelTimerListener(PopupMenuItemListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The toast appears only if a timer exists, but the dialog is dismissed in every case.
        if (getSleepTimer(owner.owner.host.activity) != null) {
            cancelSleepTimer(owner.owner.host.activity);
            callShowToast(owner.owner.host.activity, "Timer Cancelled", null);
        }
        dialog.dismiss();
    }
}
