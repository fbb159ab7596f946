/*
 * Toggles the recently played grid. A visible grid is hidden, its button shows img_max and
 * recentsPlayed is saved as true; a hidden grid is shown, the button shows img_deck and
 * recentsPlayed is saved as false.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class RecentsPlayedToggleClickListener implements View.OnClickListener {

    private ActivityLayoutSetup owner;

    RecentsPlayedToggleClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

        @Override
        public void onClick(View v) {
            // A fresh editor is stored on the activity before the put and apply calls below read
            // it back through getEditor.
            AndroidActivity.setEditor(owner.activity, AndroidActivity.getPrefs(owner.activity).edit());
            if (AndroidActivity.getRecentlyPlayedGrid(owner.activity).getVisibility()==View.VISIBLE) {
                AndroidActivity.getRecentlyPlayedGrid(owner.activity).setVisibility(View.GONE);
                AndroidActivity.getRecentsMin1(owner.activity).setImageResource(R.drawable.img_max);
                AndroidActivity.getEditor(owner.activity).putBoolean("recentsPlayed", true);
            } else {
                AndroidActivity.getRecentlyPlayedGrid(owner.activity).setVisibility(View.VISIBLE);
                AndroidActivity.getRecentsMin1(owner.activity).setImageResource(R.drawable.img_deck);
                AndroidActivity.getEditor(owner.activity).putBoolean("recentsPlayed", false);
            }
            // Unlike the recently added toggle, no scroll is posted after the change is applied.
            AndroidActivity.getEditor(owner.activity).apply();
    }
}
