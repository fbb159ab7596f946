package unnamed;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.R;

/**
 * listens for menu button clicks
 */
class MenuButtonListener implements View.OnClickListener {
    ActivitySetupRunnable host;

    MenuButtonListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    // pop-up custom menu on click;
    // actions for each item are defined
    // in the onMenuItemClick(MenuItem) method
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View view) {
        // The menu is inflated and wired on every click, so each popup is a fresh instance.
        PopupMenu optionsMenu1 = new PopupMenu(host.activity, view);
        MenuInflater inflater = optionsMenu1.getMenuInflater();
        inflater.inflate(R.menu.popup_player, optionsMenu1.getMenu());

        optionsMenu1.setOnMenuItemClickListener(new PopupMenuItemListener(this));


        // A popup cannot be attached to a finishing activity, so it is only shown while the
        // activity is alive.
        if (host.activity.isFinishing()) return;

        optionsMenu1.show();
    }
}
