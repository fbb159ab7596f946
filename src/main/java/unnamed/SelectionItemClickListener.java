/*
 * Handles taps in the folder list in one of two ways.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import static com.lanrodex.reeqplayer.AndroidActivity.getMarkedFolders;
import static com.lanrodex.reeqplayer.AndroidActivity.getFolders;
import static com.lanrodex.reeqplayer.AndroidActivity.getFolderListView;
import static com.lanrodex.reeqplayer.AndroidActivity.getFoldersCancel;
import static com.lanrodex.reeqplayer.AndroidActivity.isFolderExclusionMode;
import static com.lanrodex.reeqplayer.AndroidActivity.openFolder;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityLayoutSetup owner;

    SelectionItemClickListener(ActivityLayoutSetup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // In exclusion mode the tap marks or unmarks a folder. The row's checked state as the
        // ListView reports it at click time decides whether the folder name is added to or removed
        // from the marked folders. setItemChecked then writes that same state back.
        if (isFolderExclusionMode(owner.activity)) {
            String item = (String) getFolders(owner.activity).get(position);
            try {
                if (getFolderListView(owner.activity).isItemChecked(position)) {
                    getMarkedFolders(owner.activity).add(item);
                    getFolderListView(owner.activity).setItemChecked(position, true);
                } else {
                    getMarkedFolders(owner.activity).remove(item);
                    getFolderListView(owner.activity).setItemChecked(position, false);
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        } else {
            // Otherwise, a visible cancel button is clicked first to leave that state. Then the
            // row is checked and the folder at that position is opened.
            if (getFoldersCancel(owner.activity).getVisibility() == View.VISIBLE) {
                getFoldersCancel(owner.activity).callOnClick();
            }
            getFolderListView(owner.activity).setItemChecked(position, true);
            openFolder(owner.activity, position);
        }
    }
}
