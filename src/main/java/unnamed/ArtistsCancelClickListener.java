/*
 * Handles the artists cancel button by undoing whichever mode is open. Multi-select is ended: the
 * flag and selection are reset, checks are cleared, the artist songs list returns to single choice
 * and the play-on-tap handler is restored. Otherwise the artist search is emptied and hidden, and
 * the artists grid gets its saved state back.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;

/**
 * Artists cancel button. It leaves multi-select or closes the artist search, and hides itself
 * in both cases.
 */
class ArtistsCancelClickListener implements View.OnClickListener {

    ActivityLayoutSetup owner;
    ArtistsCancelClickListener(ActivityLayoutSetup owner){
        super();
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {

        if(AndroidActivity.isMultiSelectArtists(owner.activity)) {

            AndroidActivity.setMultiSelectArtists(owner.activity,false);
            // The selection is set to null and then at once to a new list, so only the empty list
            // remains.
            AndroidActivity.setArtistsSelection(owner.activity,null);
            // The selection ends up as a new empty list.
            AndroidActivity.setArtistsSelection(owner.activity,new ArrayList());

            // Checks are cleared while the list is still in multiple choice, before it goes back
            // to single choice.
            AndroidActivity.clearListChoices(owner.activity,AndroidActivity.getArtistSongsList(owner.activity));
            AndroidActivity.getArtistSongsList(owner.activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Type 3 is the type ArtistsCancelItemClickListener passes. The current song is
            // re-highlighted only when the artist songs are playing.
            if(AndroidActivity.getActiveListType(owner.activity)==3){
                AndroidActivity.callUpdateSelection(owner.activity,AndroidActivity.getCurrentIndex(owner.activity));
            }

            // Reinstalls ArtistsCancelItemClickListener, so taps on artist songs play from the
            // tapped row again.
            AndroidActivity.getArtistSongsList(owner.activity).setOnItemClickListener(new ArtistsCancelItemClickListener(this));


        }
        else{
            // Emptying the text first means the field opens blank next time.
            AndroidActivity.getArtistSearch(owner.activity).setText(null);
            AndroidActivity.hideKeyboard(owner.activity);

            AndroidActivity.getArtistSearch(owner.activity).setVisibility(View.GONE);
            // The button is also hidden after the branch, so this line does not change the
            // outcome.
            AndroidActivity.getArtistsCancel(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getArtistSearch(owner.activity).clearFocus();
            // The saved state goes to the artists grid, not to the list whose choice mode
            // changes above.
            AndroidActivity.getArtistsGrid(owner.activity).onRestoreInstanceState(AndroidActivity.getArtistsGridState(owner.activity));

        }
        // Runs after either branch, so the button is hidden even when leaving multi-select.
        AndroidActivity.getArtistsCancel(owner.activity).setVisibility(View.GONE);

    }

    }
