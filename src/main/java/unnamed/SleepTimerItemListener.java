/*
 * Starts a sleep timer from the duration picked in the timer dialog, then dismisses that dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import static com.lanrodex.reeqplayer.AndroidActivity.cancelSleepTimer;
import static com.lanrodex.reeqplayer.AndroidActivity.callShowToast;
import static com.lanrodex.reeqplayer.AndroidActivity.startSleepTimer;

/**
 * sleep timer modal action on item click listener
 */
class SleepTimerItemListener implements AdapterView.OnItemClickListener {
    private PopupMenuItemListener owner;
    private final AlertDialog dialog;

    SleepTimerItemListener(PopupMenuItemListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any running timer is cancelled first, so a new pick replaces the old timer instead of
        // adding a second one.
        cancelSleepTimer(owner.owner.host.activity);
        int timerMin = 0;
        // Positions match the dialog labels in order. Position 6 ("1 hr") maps to 60 minutes.
        switch (position) {
            case 0:
                timerMin = 5;
                break;
            case 1:
                timerMin = 10;
                break;
            case 2:
                timerMin = 15;
                break;
            case 3:
                timerMin = 20;
                break;
            case 4:
                timerMin = 30;
                break;
            case 5:
                timerMin = 45;
                break;
            case 6:
                timerMin = 60;
                break;
        }
        // Minutes become milliseconds: position 4 gives 30 minutes, so 30 * 60000 = 1,800,000 is
        // passed to startSleepTimer.
        startSleepTimer(owner.owner.host.activity, timerMin * 60000);
        callShowToast(owner.owner.host.activity, "Sleep Timer Set", "Duration: " + timerMin + " min");
        dialog.dismiss();
    }
}
