/*
 * Filters the folder songs by case-insensitive title prefix each time the folder search text
 * changes. On every change it rebuilds the live folder songs from a fixed snapshot, sets a new
 * adapter and resizes the list to the match count. It then re-marks the current song. Only
 * onTextChanged does work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filters the folder songs by title prefix as the search text changes. It always starts from the
 * snapshot taken when search opened.
 */
class FolderSongsSearchWatcher implements TextWatcher {

    private FolderListPopupItemListener menuListener;
    /**
     * The snapshot is never modified here, so shortening the text restores matches that an
     * earlier, longer query dropped.
     */
    private final ArrayList songs;
    /**
     * The list is stored by reference. FolderListPopupItemListener passes a fresh copy, so later
     * changes to the live folder songs never reach it.
     */
    FolderSongsSearchWatcher(FolderListPopupItemListener menuListener, ArrayList list){
        super();
        this.menuListener=menuListener;
        songs=list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length and text are both read from the field rather than from s, at the same moment, so
        // they describe the same text.
        int textlength=AndroidActivity.getFolderSearch(menuListener.clickListener.owner.activity).getText().toString().length();

        String editSearch = AndroidActivity.getFolderSearch(menuListener.clickListener.owner.activity).getText().toString();
        // The folder songs are replaced with a fresh list on each change, so earlier matches never
        // carry over.
        AndroidActivity.setFolderSongs(menuListener.clickListener.owner.activity,new ArrayList());
        // Keep the songs whose title starts with the typed text
        for (int i = 0; i < songs.size(); i++) {
            // Titles are trimmed, and the comparison ignores case. Titles shorter than the query
            // are skipped, and an empty query keeps every song.
            String Text=((HashMap)(songs.get(i))).get("songTitle").toString().trim();

            if (Text != null) {
                // Example: the query "ab" (length 2) against the title "Abba" gives substring
                // "Ab", which equalsIgnoreCase "ab", so it matches. The title "A" is shorter than
                // 2 and is skipped.
                if(textlength<=Text.length() ) {
                    if(editSearch.equalsIgnoreCase(Text.substring(0,textlength))){
                        // The snapshot's map itself is added, not a copy.
                        AndroidActivity.getFolderSongs(menuListener.clickListener.owner.activity).add(songs.get(i));}
                }
            }
        }
        // A new TrackAdapter is set on every change. The list is then resized to the match count
        // against the folders section height.
        AndroidActivity.getFolderSongsList(menuListener.clickListener.owner.activity).setAdapter(new TrackAdapter(menuListener.clickListener.owner.activity,AndroidActivity.getFolderSongs(menuListener.clickListener.owner.activity)));
        // Match count. Zero matches still set an empty adapter and pass 0 on.
        int i=AndroidActivity.getFolderSongs(menuListener.clickListener.owner.activity).size();
        AndroidActivity.callSetListTouchListener(menuListener.clickListener.owner.activity,AndroidActivity.getFolderSongsList(menuListener.clickListener.owner.activity), AndroidActivity.getFoldersContainer(menuListener.clickListener.owner.activity).getHeight(),i);
        // Called last, after the new adapter is set, so the current song is looked up among the
        // filtered rows.
        AndroidActivity.callSelectCurrentSong(menuListener.clickListener.owner.activity,AndroidActivity.getFolderSongs(menuListener.clickListener.owner.activity), AndroidActivity.getFolderSongsList(menuListener.clickListener.owner.activity));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
