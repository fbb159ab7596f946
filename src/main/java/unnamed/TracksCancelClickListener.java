/*
 * Does one of two things on each tap, depending on the activity's multi-select flag. Leaving
 * multi-select resets the flag and the selection, clears the checked rows, returns the list to
 * single choice and puts the normal tap handler back. Closing the search hides the keyboard,
 * clears and hides the field and the cancel button, and then either rebuilds the active list or
 * restores its saved scroll state. All of this state lives on owner.activity and is reached
 * through AndroidActivity's static accessors.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Tracks cancel button. In multi-select mode it leaves multi-select; otherwise it closes the search
 * and restores the list.
 */
class TracksCancelClickListener implements View.OnClickListener {

    /**
     * Gives access to the activity; TracksCancelItemClickListener also reaches the activity
     * through this field.
     */
    ActivityLayoutSetup owner;
    TracksCancelClickListener(ActivityLayoutSetup owner){
        super();
        this.owner=owner;
    }
    @Override
    public void onClick(View v) {

        if(AndroidActivity.isMultiSelectTracks(owner.activity)) {

            // The search frame is hidden only if the search field is already gone, so an open
            // search keeps its frame when multi-select ends.
            if (AndroidActivity.getSongSearch(owner.activity).getVisibility() == View.GONE) {
                AndroidActivity.getTracksCancel(owner.activity).setVisibility(View.GONE);

            }
            AndroidActivity.setMultiSelectTracks(owner.activity,false);
            AndroidActivity.setTracksSelection(owner.activity,null);
            // The selection ends up as a new empty list.
            AndroidActivity.setTracksSelection(owner.activity,new ArrayList());

            // The checked rows are cleared while the list is still in multi-choice mode, before it
            // is switched back to single choice.
            AndroidActivity.clearListChoices(owner.activity,AndroidActivity.getTracksList(owner.activity));
            AndroidActivity.getTracksList(owner.activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Type 1 is the type TracksCancelItemClickListener passes. The current song is
            // re-highlighted only when this list is the active one.
            if(AndroidActivity.getActiveListType(owner.activity)==1){
                AndroidActivity.callUpdateSelection(owner.activity,AndroidActivity.getCurrentIndex(owner.activity));
            }

            // Restores the normal tap handler that multi-select replaced.
            AndroidActivity.getTracksList(owner.activity).setOnItemClickListener(new TracksCancelItemClickListener(this));


        }
        else{
            // The keyboard is hidden first, while the search field still has focus.
            AndroidActivity.hideKeyboard(owner.activity);
            // The text is cleared before the field is hidden, so any attached watcher sees the
            // empty text.
            AndroidActivity.getSongSearch(owner.activity).setText(null);

            AndroidActivity.getSongSearch(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getSongSearch(owner.activity).clearFocus();
            AndroidActivity.getTracksCancel(owner.activity).setVisibility(View.GONE);
            // When this list is the active one it is rebuilt with restoreSongList; otherwise the
            // saved scroll state is restored.
            if(AndroidActivity.getActiveListType(owner.activity)==1){
                AndroidActivity.callRestoreSelection(owner.activity);
            }
            else {
                // Restores the scroll state saved for the tracks list, because in this branch the
                // list is not rebuilt.
                AndroidActivity.getTracksList(owner.activity).onRestoreInstanceState(AndroidActivity.getTracksListState(owner.activity));

            }


        }

    }


}
