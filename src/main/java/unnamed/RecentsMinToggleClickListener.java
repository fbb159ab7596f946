/*
 * Toggles the recently added grid. A visible grid is hidden, its button shows img_max and
 * recentsMin is saved as true; a hidden grid is shown, the button shows img_deck and recentsMin is
 * saved as false. After the preference is applied, RecentsMinRunnable scrolls to section 15 after
 * 25 ms.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class RecentsMinToggleClickListener implements View.OnClickListener {

        ActivityLayoutSetup owner;

    RecentsMinToggleClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    @Override
        public void onClick(View v) {
            // A fresh editor is stored on the activity before the put and apply calls below read
            // it back through getEditor.
            AndroidActivity.setEditor(owner.activity, AndroidActivity.getPrefs(owner.activity).edit());
            if (AndroidActivity.getRecentlyAddedGrid(owner.activity).getVisibility()==View.VISIBLE) {
                AndroidActivity.getRecentlyAddedGrid(owner.activity).setVisibility(View.GONE);
                AndroidActivity.getRecentsMin2(owner.activity).setImageResource(R.drawable.img_max);
                AndroidActivity.getEditor(owner.activity).putBoolean("recentsMin", true);
            } else {
                AndroidActivity.getRecentlyAddedGrid(owner.activity).setVisibility(View.VISIBLE);
                AndroidActivity.getRecentsMin2(owner.activity).setImageResource(R.drawable.img_deck);
                AndroidActivity.getEditor(owner.activity).putBoolean("recentsMin", false);
            }
            AndroidActivity.getEditor(owner.activity).apply();
            // The scroll is delayed so it runs after the grid's visibility change has been
            // handled.
            AndroidActivity.getHandler(owner.activity).postDelayed(new RecentsMinRunnable(this), 25);
    }
}
