/*
 * Acts on items picked from the folders section popups. Play, play next and enqueue use the
 * selected tracks. Exclude enters or finishes exclude mode and stores the excluded folder paths
 * under "exFolder". Multi puts the folder songs list into multiple choice. Search opens a filter
 * over a snapshot of the folder songs. Every branch reaches the activity through
 * clickListener.owner.activity.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves item ids from popup_tracks, popup_tracks1, popup_multi and popup_exclude alike. Ids that
 * are not listed are ignored but still count as handled.
 */
class FolderListPopupItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Package-visible so FolderSongsMultiSelectListener and FolderSongsSearchWatcher can walk
     * through it to the activity.
     */
    FolderListMenuOpener clickListener;
    FolderListPopupItemListener(FolderListMenuOpener clickListener) {
        super();
        this.clickListener=clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.play1:
                // Plays the selected tracks tagged with source 5, the same tag that folder song
                // taps use.
                AndroidActivity.playList(clickListener.owner.activity,AndroidActivity.getSelectedTracks(clickListener.owner.activity),5);
                break;
            // Exclude is a two-step action. The first press enters exclude mode so folders can be
            // marked, and the next press, made in exclude mode, saves the marks.
            case R.id.exclude2:
                if(AndroidActivity.isFolderExclusionMode(clickListener.owner.activity)){
                    // Add the marked folders to the excluded set and drop the shown ones that are no longer marked
                    // A copy: the set the preferences hold is not changed in place, so the editor
                    // sees the change and writes it.
                    Set<String> exFolders = new HashSet<String>(AndroidActivity.getPrefs(clickListener.owner.activity).getStringSet("exFolder",new HashSet<String>()));
                    // The marked count is used both for the loop and for the message.
                    int newCounts = AndroidActivity.getMarkedFolders(clickListener.owner.activity).size();
                    // Adds each marked path. Because exFolders is a set, a path marked twice is
                    // stored once.
                    for(int i = 0; i<newCounts; i++){
                        // The marked list is re-read each pass against a count taken once, so it
                        // must not change during the loop.
                        String folderPath = (String) AndroidActivity.getMarkedFolders(clickListener.owner.activity).get(i);
                        if(!exFolders.contains(folderPath)){
                            exFolders.add(folderPath);
                        }
                    }
                    // Only the folders shown now are checked below. Excluded paths outside this
                    // list are never removed.
                    int oldCounts=AndroidActivity.getFolders(clickListener.owner.activity).size();
                    // Each shown folder that is not marked is removed from the set. Excluded
                    // folders that are not shown stay untouched. Example: excluded {A,B}, shown
                    // {A,C}, marked {C}; the first loop gives {A,B,C}, this loop drops A, and
                    // {B,C} is saved.
                    for(int i=0;i<oldCounts;i++){

                        String folderPath=(String) AndroidActivity.getFolders(clickListener.owner.activity).get(i);
                        // A shown folder is kept only if it is marked and in the set. The first
                        // loop added every marked path, so every marked folder is kept.
                        if(AndroidActivity.getMarkedFolders(clickListener.owner.activity).contains(folderPath)){
                            if(exFolders.contains(folderPath)){
                                continue;
                            }
                        }
                        // Removing a path that is not in the set does nothing, so unmarked shown
                        // folders that were never excluded are unaffected.
                        exFolders.remove(folderPath);

                    }

                    // A fresh editor is stored on the activity before writing. apply() saves
                    // without waiting for the write to finish.
                    AndroidActivity.setEditor(clickListener.owner.activity, AndroidActivity.getPrefs(clickListener.owner.activity).edit());
                    // Writes the copied set, replacing the stored one as a whole.
                    AndroidActivity.getEditor(clickListener.owner.activity).putStringSet("exFolder",exFolders);
                    AndroidActivity.getEditor(clickListener.owner.activity).apply();

                    // The message is singular for 0 or 1 folders and plural only above 1.
                    if (newCounts > 1) {
                        // Example: 3 marked folders give "3 folders Blacklisted", and 1 gives "1
                        // folder Blacklisted".
                        AndroidActivity.callShowToast(clickListener.owner.activity,String.valueOf(newCounts) + " folders Blacklisted", "");
                    }
                    else {
                        AndroidActivity.callShowToast(clickListener.owner.activity,String.valueOf(newCounts) + " folder Blacklisted", "");
                    }
                    // Runs the folders cancel button's click handler right after saving.
                    AndroidActivity.getFoldersCancel(clickListener.owner.activity).callOnClick();

                }
                else {
                    // Entering exclude mode clears earlier choices before switching the folders
                    // list to multiple choice.
                    AndroidActivity.setFolderExclusionMode(clickListener.owner.activity,true);
                    // Shows the folders cancel button, which the second press later clicks in code
                    // after saving.
                    AndroidActivity.getFoldersCancel(clickListener.owner.activity).setVisibility(View.VISIBLE);
                    AndroidActivity.callShowToast(clickListener.owner.activity,"Mark Folders", "Press Toogle again to Exclude");
                    AndroidActivity.clearListChoices(clickListener.owner.activity,AndroidActivity.getFolderListView(clickListener.owner.activity));
                    // Multiple choice lets several folders be checked as marks.
                    AndroidActivity.getFolderListView(clickListener.owner.activity).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // Reloads the folders after the flag and choice mode are set.
                    AndroidActivity.callLoadFolders(clickListener.owner.activity);

                }
                break;


            case R.id.playnext1:
                // Sends the selected tracks to playNext.
                AndroidActivity.playNext(clickListener.owner.activity,AndroidActivity.getSelectedTracks(clickListener.owner.activity));
                break;

            case R.id.queue1:
                // Appends the selected tracks through enqueueTracks.
                AndroidActivity.enqueueTracks(clickListener.owner.activity,AndroidActivity.getSelectedTracks(clickListener.owner.activity));
                break;

            case R.id.refresh:
                // Rebuilds the library through refreshLibrary, whatever mode is active.
                AndroidActivity.refreshLibrary(clickListener.owner.activity);
                break;
            case R.id.multi:
                // Sets the same multi-select flag that RecentsMinMenuClickListener checks, so both
                // menus switch to popup_multi.
                AndroidActivity.setMultiSelect(clickListener.owner.activity,true);
                AndroidActivity.callShowToast(clickListener.owner.activity,"select multiple tracks", "Press Toogle Button for actions");
                // Makes the folders cancel button visible while multi-select is on.
                AndroidActivity.getFoldersCancel(clickListener.owner.activity).setVisibility(View.VISIBLE);
                // Old checks are cleared before the switch, so the new selection starts empty.
                AndroidActivity.clearListChoices(clickListener.owner.activity,AndroidActivity.getFolderSongsList(clickListener.owner.activity));
                AndroidActivity.getFolderSongsList(clickListener.owner.activity).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // Taps now go to FolderSongsMultiSelectListener, which passes them to
                // callToggleListSelection instead of playing.
                AndroidActivity.getFolderSongsList(clickListener.owner.activity).setOnItemClickListener(new FolderSongsMultiSelectListener(this));
                break;

            case R.id.sort :
                // Opens the sort dialog for list type 5.
                AndroidActivity.showSortDialog(clickListener.owner.activity,5);
                break;

            case R.id.shuffle:
                // Picks a random start from the folder songs and their list with a null argument
                // and false.
                AndroidActivity.playRandomFromList(clickListener.owner.activity,AndroidActivity.getFolderSongs(clickListener.owner.activity),AndroidActivity.getFolderSongsList(clickListener.owner.activity),null,false);
                break;
            case R.id.search :
                // The search filters this copy. FolderSongsSearchWatcher replaces the live folder
                // songs on every keystroke.
                final ArrayList songs1 = new ArrayList();
                songs1.addAll(AndroidActivity.getFolderSongs(clickListener.owner.activity));
                AndroidActivity.getFolderSearch(clickListener.owner.activity).setVisibility(View.VISIBLE);
                AndroidActivity.getFoldersCancel(clickListener.owner.activity).setVisibility(View.VISIBLE);
                // The folder songs list's scroll state is saved on the activity before filtering
                // changes its rows.
                AndroidActivity.setFoldersListState(clickListener.owner.activity,AndroidActivity.getFolderSongsList(clickListener.owner.activity).onSaveInstanceState());
                // The field is focused before the keyboard is shown, so typing goes into it.
                AndroidActivity.getFolderSearch(clickListener.owner.activity).requestFocus();
                AndroidActivity.showKeyboard(clickListener.owner.activity);
                // Scrolls the outer scroll view to the bottom edge of the genres container.
                AndroidActivity.getScrollView(clickListener.owner.activity).scrollTo(0, AndroidActivity.getGenresContainer(clickListener.owner.activity).getBottom());
                // The watcher gets the snapshot, not the live list, because the live list is
                // replaced as the user types.
                AndroidActivity.setSearchWatcher(AndroidActivity.getFolderSearch(clickListener.owner.activity), new FolderSongsSearchWatcher(this,songs1));
                break;
        }
        return true;
    }
}
