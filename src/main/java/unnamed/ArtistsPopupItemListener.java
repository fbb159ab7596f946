/*
 * Carries out the artists popup's choices: search, sort, multi-select, queueing, playing the first
 * album, and the play actions on a multi-selection. Search snapshots the artists list for
 * ArtistsSearchWatcher. Multi-select installs ArtistsItemClickListener on the artist songs list,
 * so later taps toggle selection.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

class ArtistsPopupItemListener implements PopupMenu.OnMenuItemClickListener {
    ArtistsMenuOpener outer;

    ArtistsPopupItemListener(ArtistsMenuOpener outer) {
        this.outer = outer;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<HashMap<String, String>> en;
        switch (item.getItemId()) {
            case R.id.search:
                en = new ArrayList<HashMap<String, String>>();
                // Copying into a new list keeps the unfiltered artists for the watcher, since the
                // watcher swaps in a new artists list on each keystroke.
                en.addAll(AndroidActivity.getArtistsList(outer.host.activity));
                AndroidActivity.getArtistSearch(outer.host.activity).setVisibility(View.VISIBLE);
                AndroidActivity.getArtistsCancel(outer.host.activity).setVisibility(View.VISIBLE);
                AndroidActivity.setArtistsGridState(outer.host.activity, AndroidActivity.getArtistsGrid(outer.host.activity).onSaveInstanceState());
                // Focus is requested only after the box is made visible, because a gone view
                // cannot hold focus.
                AndroidActivity.getArtistSearch(outer.host.activity).requestFocus();
                AndroidActivity.showKeyboard(outer.host.activity);
                AndroidActivity.getScrollView(outer.host.activity).scrollTo(0,
                        AndroidActivity.getArtistsHeader(outer.host.activity).getTop());
                AndroidActivity.setSearchWatcher(AndroidActivity.getArtistSearch(outer.host.activity), new ArtistsSearchWatcher(this, en));
                break;
            case R.id.sort:
                // 3 is the same value this listener passes to playList.
                AndroidActivity.showSortDialog(outer.host.activity, 3);
                break;
            case R.id.multi:
                AndroidActivity.setMultiSelectArtists(outer.host.activity, true);
                AndroidActivity.callShowToast(outer.host.activity, "select multiple tracks", "Press Toogle Button for actions");
                AndroidActivity.getArtistsCancel(outer.host.activity).setVisibility(View.VISIBLE);
                // Clearing old choices before entering multiple-choice mode keeps earlier checks
                // out of the new selection.
                AndroidActivity.clearListChoices(outer.host.activity, AndroidActivity.getArtistSongsList(outer.host.activity));
                AndroidActivity.getArtistSongsList(outer.host.activity).setChoiceMode(
                        ListView.CHOICE_MODE_MULTIPLE);
                AndroidActivity.getArtistSongsList(outer.host.activity)
                        .setOnItemClickListener(new ArtistsItemClickListener(this));
                break;
            case R.id.albumsQueue:
                // Queues every song of the open artist, not just the selected ones.
                AndroidActivity.enqueueTracks(outer.host.activity, (AndroidActivity.getArtistSongs(outer.host.activity)));
                break;
            case R.id.play2:
                // open the artist's first album and play it
                if (!AndroidActivity.getArtistAlbumList(outer.host.activity).isEmpty()) {
                    // Fires the albums view's own click listener as if its first row were tapped,
                    // with no view and an id of -1. The emptiness check above ensures row 0
                    // exists.
                    AndroidActivity.getArtistAlbumsView(outer.host.activity).performItemClick(null, 0, -1);
                    // callOnClick runs the play button's listener at once, so it must come after
                    // the album is opened for the play to act on that album.
                    AndroidActivity.getArtistsPlay(outer.host.activity).callOnClick();
                }
                break;
            case R.id.play1:
                // The entries from here on work on the artists selection that
                // ArtistsItemClickListener builds up.
                AndroidActivity.playList(outer.host.activity, AndroidActivity.getArtistsSelection(outer.host.activity), 3);
                break;
            case R.id.playnext1:
                AndroidActivity.playNext(outer.host.activity, AndroidActivity.getArtistsSelection(outer.host.activity));
                break;
            case R.id.queue1:
                AndroidActivity.enqueueTracks(outer.host.activity, AndroidActivity.getArtistsSelection(outer.host.activity));
                break;
        }
        return true;
    }
};
