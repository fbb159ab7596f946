/*
 * Opens the recently played popup menu on a tap, unless the "recentsPlayed" preference is true, in
 * which case only a toast asks the user to expand the view. RecentsMenuItemListener handles the
 * choices and reaches the activity through owner.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class RecentsMenuClickListener implements View.OnClickListener {
    ActivityLayoutSetup owner;
    RecentsMenuClickListener(ActivityLayoutSetup owner){
        super();
        this.owner=owner;
    }
    @Override
    public void onClick(final View v) {

                if (AndroidActivity.getPrefs(owner.activity).getBoolean("recentsPlayed", false)) {
                    AndroidActivity.callShowToast(owner.activity,"Expand the view to show Menu", null);
                } else {
                    PopupMenu popup = new PopupMenu(owner.activity, v);
                    popup.getMenuInflater().inflate(R.menu.popup_recent1, popup.getMenu());

                    popup.setOnMenuItemClickListener(new RecentsMenuItemListener(this));

                    // Skips showing when the activity is finishing, since attaching a popup window
                    // to a closing activity can fail.
                    if (!owner.activity.isFinishing()) {
                        popup.show();
                    }
                }

            }

}
