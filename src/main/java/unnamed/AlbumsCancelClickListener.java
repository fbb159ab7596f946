/*
 * Handles the albums cancel button by undoing whichever mode is open. In multi-select it clears
 * the flag, the selection and the checked rows. It then puts the album songs list back in single
 * choice and reinstalls a normal tap handler. Otherwise it empties and hides the album search and
 * restores the albums grid's saved state.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Albums cancel button. It leaves multi-select on the album songs or closes the album search, and
 * it is hidden in both cases.
 */
class AlbumsCancelClickListener implements View.OnClickListener {

    ActivityLayoutSetup owner;
    AlbumsCancelClickListener(ActivityLayoutSetup owner){
        super();
        this.owner=owner;
    }


    @Override
    public void onClick(View v) {


        if(AndroidActivity.isMultiSelectAlbums(owner.activity)) {
            AndroidActivity.setMultiSelectAlbums(owner.activity,false);
            // The selection ends up as a new empty list.
            AndroidActivity.setAlbumsSelection(owner.activity,new ArrayList());

            // Checked rows are cleared before the switch to single choice, so no multiple-choice
            // marks survive it.
            AndroidActivity.clearListChoices(owner.activity,AndroidActivity.getAlbumSongsList(owner.activity));
            AndroidActivity.getAlbumSongsList(owner.activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Type 2 is the type PlaylistToggleItemClickListener passes. The current song is
            // re-highlighted only when the album songs are playing.
            if(AndroidActivity.getActiveListType(owner.activity)==2){
                AndroidActivity.callUpdateSelection(owner.activity,AndroidActivity.getCurrentIndex(owner.activity));
            }

            // Reinstalls PlaylistToggleItemClickListener as the tap handler, replacing the one
            // used during multi-select.
            AndroidActivity.getAlbumSongsList(owner.activity).setOnItemClickListener(new PlaylistToggleItemClickListener(this));


        }
        else{
            // The text is emptied before the field is hidden, so it opens blank next time.
            AndroidActivity.getAlbumSearch(owner.activity).setText(null);
            // The keyboard is hidden before the field loses focus and visibility.
            AndroidActivity.hideKeyboard(owner.activity);


            AndroidActivity.getAlbumSearch(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getAlbumSearch(owner.activity).clearFocus();
            // The saved state goes to the albums grid, not to the list whose choice mode
            // changes above.
            AndroidActivity.getAlbumsGrid(owner.activity).onRestoreInstanceState(AndroidActivity.getAlbumsGridState(owner.activity));

        }
        // Runs after either branch, so the button always ends up hidden.
        AndroidActivity.getAlbumsCancel(owner.activity).setVisibility(View.GONE);

    }

}
