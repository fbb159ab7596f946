/*
 * Acts on the genres popup menu. Play, queue and play-next send the current genre selection to the
 * activity, and refresh reloads the library. Multi turns the genre songs list into a multiple
 * choice list with its own tap handler. Sort opens the sort dialog for section 4, and shuffle
 * plays a random genre song. Search shows the search field and attaches a GenresSearchWatcher over
 * a snapshot of the songs. Both multi and search make the cancel button visible.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;

/**
 * Handles the genres section's popup menu. Every action reaches the activity through parent.host, so
 * this listener needs no state of its own.
 */
class GenresPopupItemListener implements PopupMenu.OnMenuItemClickListener {


    /**
     * The menu opener. Every branch acts on parent.host.activity.
     */
    FoldersMenuOpener parent;

    GenresPopupItemListener(FoldersMenuOpener parent){
        super();
        this.parent=parent;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Item ids not listed here fall through the switch, and the method still returns true, so
        // every click counts as handled.
        switch (item.getItemId()) {
            case R.id.play1:
                // Plays the selection with code 10, the same code the genre song tap handlers pass
                // to playListAt.
                AndroidActivity.playList(parent.host.activity, AndroidActivity.getGenresSelection(parent.host.activity), 10);
                break;


            case R.id.queue1:
                AndroidActivity.enqueueTracks(parent.host.activity, AndroidActivity.getGenresSelection(parent.host.activity));
                break;
            case R.id.playnext1:
                AndroidActivity.playNext(parent.host.activity, AndroidActivity.getGenresSelection(parent.host.activity));
                break;

            case R.id.refresh:
                AndroidActivity.refreshLibrary(parent.host.activity);
                break;
            // Old choices are cleared before the list switches to multiple choice mode. Taps are
            // then routed to GenresMultiSelectListener instead of the normal handler.
            case R.id.multi:
                AndroidActivity.setMultiSelectGenres(parent.host.activity, true);
                AndroidActivity.callShowToast(parent.host.activity,"select multiple tracks", "Press Toogle Button for actions");
                AndroidActivity.getGenresCancel(parent.host.activity).setVisibility(View.VISIBLE);
                AndroidActivity.clearListChoices(parent.host.activity, AndroidActivity.getGenreSongsList(parent.host.activity));
                AndroidActivity.getGenreSongsList(parent.host.activity).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // A new handler is created on each use. It keeps this listener to reach the
                // activity.
                AndroidActivity.getGenreSongsList(parent.host.activity).setOnItemClickListener(new GenresMultiSelectListener(this));

                break;

            case R.id.sort :
                AndroidActivity.showSortDialog(parent.host.activity,4);
                break;

            case R.id.shuffle:
                // This draws from the live genre songs. During a search those are the filtered
                // matches, so shuffle only picks among them.
                AndroidActivity.playRandomFromList(parent.host.activity, AndroidActivity.getGenreSongs(parent.host.activity), AndroidActivity.getGenreSongsList(parent.host.activity), null, false);
                break;
            case R.id.search :

                // The search filters this copy, not the live genre songs. GenresSearchWatcher
                // replaces those on every keystroke, and the copy keeps the full set to filter
                // from.
                final ArrayList songs1 = new ArrayList();
                songs1.addAll(AndroidActivity.getGenreSongs(parent.host.activity));
                AndroidActivity.getGenreSearch(parent.host.activity).setVisibility(View.VISIBLE);
                AndroidActivity.getGenresCancel(parent.host.activity).setVisibility(View.VISIBLE);

                // The scroll state is stored before the search swaps the list's adapter.
                AndroidActivity.setGenresListState(parent.host.activity, AndroidActivity.getGenreSongsList(parent.host.activity).onSaveInstanceState());

                AndroidActivity.getGenreSearch(parent.host.activity).requestFocus();
                AndroidActivity.showKeyboard(parent.host.activity);
                // Scrolls the outer page to the genres header's top offset, which brings the
                // search area into view.
                AndroidActivity.getScrollView(parent.host.activity).scrollTo(0, AndroidActivity.getGenresHeader(parent.host.activity).getTop());
                // The watcher is attached last, once the snapshot and saved list state exist, so
                // the first keystroke filters the full copy.
                AndroidActivity.setSearchWatcher(AndroidActivity.getGenreSearch(parent.host.activity), new GenresSearchWatcher(this,songs1));
                break;
        }
        return true;
    }
}
