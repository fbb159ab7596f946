/*
 * Opens the recently added popup menu on a tap, unless the "recentsMin" preference is true, in
 * which case only a toast asks the user to expand the view. The menu layout depends on
 * multi-select mode, and RecentsMinMenuItemListener handles the choices from either layout.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class RecentsMinMenuClickListener implements View.OnClickListener {
    ActivityLayoutSetup owner;
    RecentsMinMenuClickListener(ActivityLayoutSetup owner){
        super();
        this.owner=owner;
    }
    @Override
    public void onClick(final View v) {

        if(AndroidActivity.getPrefs(owner.activity).getBoolean("recentsMin",false)){
            AndroidActivity.callShowToast(owner.activity,"Expand the view to show Menu",null);
        }
        else {
            PopupMenu popup = new PopupMenu(owner.activity, v);

            // With multi-select off, the normal recents menu is inflated; with it on, popup_multi
            // offers actions for the chosen tracks.
            if (!(AndroidActivity.isMultiSelect(owner.activity))) {
                popup.getMenuInflater().inflate(R.menu.popup_recent2, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.popup_multi, popup.getMenu());
            }


            popup.setOnMenuItemClickListener(new RecentsMinMenuItemListener(this));

            if (!owner.activity.isFinishing()) {
                popup.show();
            }

        }
    }
}
