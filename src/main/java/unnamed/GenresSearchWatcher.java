/*
 * Filters the genre songs as the user types in the genre search field. On each text change it
 * rebuilds the activity's genre song list from the snapshot taken when search opened. It then puts
 * a new FolderAdapter over that list, resizes the list view for the match count and marks the
 * current song. Only onTextChanged acts, since the before and after callbacks are empty.
 * GenresPopupItemListener creates this watcher with the copy and is its route to the activity.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filters the genre songs by title prefix as the search text changes. It starts from the
 * snapshot it was given each time.
 */
class GenresSearchWatcher implements  TextWatcher{
    /**
     * Used only to reach the activity through parent.host.
     */
    private GenresPopupItemListener menuListener;


    /**
     * This is the list as it was when search opened. Nothing here modifies it, so deleting
     * characters widens the results again.
     */
    private final ArrayList songs;

    GenresSearchWatcher(GenresPopupItemListener menuListener, ArrayList list){
        super();
        this.menuListener=menuListener;

        songs=list;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // The length and the text are read from the field itself, which holds the same full text
        // as s.
        int textlength=AndroidActivity.getGenreSearch(menuListener.parent.host.activity).getText().toString().length();

        String editSearch = AndroidActivity.getGenreSearch(menuListener.parent.host.activity).getText().toString();
        // The folder songs are replaced with a fresh list on every change, so matches never pile
        // up across keystrokes.
        AndroidActivity.setGenreSongs(menuListener.parent.host.activity,new ArrayList());
        // Keep the songs whose title starts with the typed text
        for (int i = 0; i < songs.size(); i++) {
            // Titles are trimmed first, and the match ignores case. For example, typing "ab"
            // matches " Abc" but not "A". An empty field has length 0 and matches every title.
            String Text= ((HashMap)(songs.get(i))).get("songTitle").toString().trim();
            if (Text != null) {
                // Titles shorter than the typed text are skipped, which also keeps substring
                // within bounds. With "abc" typed, the title "Ab" (length 2) is passed over.
                if(textlength<=Text.length() ) {
                    if (editSearch.equalsIgnoreCase(Text.substring(0, textlength))) {
                        AndroidActivity.getGenreSongs(menuListener.parent.host.activity).add(songs.get(i));
                    }
                }
            }
        }
        // A new adapter is set on every change, and the list is then resized to the number of
        // matches.
        AndroidActivity.getGenreSongsList(menuListener.parent.host.activity).setAdapter(new FolderAdapter(menuListener.parent.host.activity, AndroidActivity.getGenreSongs(menuListener.parent.host.activity)));
        // i is the number of matches, passed on so the list can be sized to them.
        int i=AndroidActivity.getGenreSongs(menuListener.parent.host.activity).size();

        AndroidActivity.callSetListTouchListener(menuListener.parent.host.activity,AndroidActivity.getGenreSongsList(menuListener.parent.host.activity), AndroidActivity.getGenresContainer(menuListener.parent.host.activity).getHeight(),i);
        // Marks the playing song within the filtered results once the new adapter is in place.
        AndroidActivity.callSelectCurrentSong(menuListener.parent.host.activity,AndroidActivity.getGenreSongs(menuListener.parent.host.activity), AndroidActivity.getGenreSongsList(menuListener.parent.host.activity));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
