/*
 * Opens the folders section popup on the tapped view. When the stored plMin2 value is 2, a toast
 * is shown instead. Otherwise one of four menus is inflated, and the shared
 * FolderListPopupItemListener acts on whichever item is picked.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

/**
 * Opens the folders section menu. Which menu is inflated depends on the shown section, exclude
 * mode, multi-select and search visibility.
 */
class FolderListMenuOpener implements View.OnClickListener{

    /**
     * Package-visible so FolderListPopupItemListener can reach the activity through it.
     */
    ActivityLayoutSetup owner;
    FolderListMenuOpener(ActivityLayoutSetup owner){
        super();
        this.owner=owner;
    }
    @Override
    public void onClick(final View v) {
        // A stored plMin2 value of 2 replaces the menu with a message. Any other value opens the
        // menu, including 0 when the key is absent.
        if(AndroidActivity.getPrefs(owner.activity).getInt("plMin2",0)==2){
            AndroidActivity.callShowToast(owner.activity,"Expand the view to show Menu",null);
        }
        else {
            // The popup is anchored to the tapped view.
            PopupMenu popup = new PopupMenu(owner.activity, v);
            // The folders section and exclude mode both get popup_exclude. Otherwise multi-select
            // picks popup_multi, and a visible search picks popup_tracks1.
            if(AndroidActivity.getFolderMode(owner.activity)!=AndroidActivity.getFolderListMode(owner.activity)&&!AndroidActivity.isFolderExclusionMode(owner.activity)){
                if (!(AndroidActivity.isMultiSelect(owner.activity))) {
                    if(AndroidActivity.getFolderSearch(owner.activity).getVisibility()== View.VISIBLE){
                        popup.getMenuInflater().inflate(R.menu.popup_tracks1, popup.getMenu());
                    }
                    else {
                        popup.getMenuInflater().inflate(R.menu.popup_tracks, popup.getMenu());
                    }
                } else {
                    popup.getMenuInflater().inflate(R.menu.popup_multi, popup.getMenu());

                }
            }
            else {
                popup.getMenuInflater().inflate(R.menu.popup_exclude,popup.getMenu());
            }
            // One item listener serves every menu variant, keyed by item id.
            popup.setOnMenuItemClickListener(new FolderListPopupItemListener(this));

            // The popup is not shown over an activity that is already finishing.
            if (!owner.activity.isFinishing()) {
                popup.show();
            }

        }
    }
}
