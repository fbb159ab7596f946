/*
 * A long press on a queue row opens a popup built from popup_menuq, whose choices go to a
 * QueueMenuItemListener bound to the pressed row's position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.R;

class PopupLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Read by QueueMenuItemListener through its parent field to reach the activity.
     */
    ActivityLayoutSetup owner;

    PopupLongClickListener(ActivityLayoutSetup setup) {
        this.owner = setup;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        PopupMenu popup = new PopupMenu(owner.activity, view);
        popup.getMenuInflater().inflate(R.menu.popup_menuq, popup.getMenu());
        QueueMenuItemListener menuListener = new QueueMenuItemListener(this, position);
        popup.setOnMenuItemClickListener(menuListener);
        // The popup is not shown while the activity is finishing, so no popup is attached to an
        // activity that is closing.
        if (!owner.activity.isFinishing()) {
            popup.show();
        }
        return true;
    }
}
