/*
 * Handles the options chosen in the player's popup menu by switching on the item id. Equalizer
 * forwards a click to eqButton, settings and about start activities, and refresh shows a toast and
 * reloads the library. Exit finishes the activity. Sleep builds a dialog listing seven durations,
 * whose item listener and negative button act on the timer through this object's owner chain.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.Lic;
import com.lanrodex.reeqplayer.R;
import com.lanrodex.reeqplayer.Settings1;

import static com.lanrodex.reeqplayer.AndroidActivity.eqButton;
import static com.lanrodex.reeqplayer.AndroidActivity.refreshLibrary;
import static com.lanrodex.reeqplayer.AndroidActivity.callShowToast;

/**
 * listens for selections in popup for menu button
 */
class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    MenuButtonListener owner;

    PopupMenuItemListener(MenuButtonListener owner) {
        this.owner = owner;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every id, including one that is not matched, ends at the final return true, so the click
        // counts as handled. The only exception is the finishing check in the sleep case.
        switch (item.getItemId()) {

            case R.id.player_eq:
                // launch equalizer by clicking on eq button
                eqButton.callOnClick();
                break;

            case R.id.player_settings:
                // launch settings menu
                try {
                    // Request code 10 identifies the settings result when it comes back to the
                    // activity's onActivityResult. Any exception from the launch is printed and
                    // the menu still reports the click as handled.
                    owner.host.activity.startActivityForResult(new Intent(owner.host.activity, Settings1.class), 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.player_sleep:
                // set sleep timer
                if (owner.host.activity.isFinishing()) return false;

                final AlertDialog SleepTimerHome = new AlertDialog.Builder(owner.host.activity).create();
                SleepTimerHome.setTitle("Set Timer:");
                SleepTimerHome.setCancelable(true);
                ListView sleepList = new ListView(owner.host.activity);
                String[] sleepListItems1 = {"5 min", "10 min", "15 min", "20 min",
                        "30 min", "45 min", "1 hr"};
                ArrayAdapter<String> sleepAdapter1 = new ArrayAdapter<>(owner.host.activity,
                        R.layout.dialog_list_item, R.id.text1, sleepListItems1);
                SleepTimerHome.setView(sleepList);
                sleepList.setAdapter(sleepAdapter1);
                // The item listener gets the dialog itself so that it can dismiss the dialog after
                // starting a timer. Its positions 0 to 6 line up with the seven labels above.
                sleepList.setOnItemClickListener(new SleepTimerItemListener(this, SleepTimerHome));
                SleepTimerHome.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL TIMER", new CancelTimerListener(this));
                // isFinishing is checked again right before show, and any exception from showing
                // the dialog is ignored.
                try {
                    if (!owner.host.activity.isFinishing()) {
                        SleepTimerHome.show();
                    }
                } catch (Exception ignored) {
                }
                break;


            case R.id.player_refresh:
                // The toast is shown before refreshLibrary runs.
                callShowToast(owner.host.activity, "Library Refreshed", null);
                refreshLibrary(owner.host.activity);
                break;

            case R.id.player_about:
                // starts the about page activity
                owner.host.activity.startActivity(new Intent(owner.host.activity, Lic.class));
                break;

            case R.id.player_exit:
                owner.host.activity.finish();
                break;
        }
        return true;
    }
}
