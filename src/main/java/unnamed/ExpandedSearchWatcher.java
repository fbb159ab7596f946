package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filters the track songs by title prefix as the search text changes. It always starts from the
 * snapshot taken when search opened.
 */
class ExpandedSearchWatcher implements TextWatcher {

    private ExpandedMenuItemListener menuListener;
    /**
     * The snapshot is never modified here, so shortening the text restores matches that an
     * earlier, longer query dropped.
     */
    private final ArrayList songs;
    ExpandedSearchWatcher(ExpandedMenuItemListener menuListener, ArrayList list){
        super();
        this.menuListener=menuListener;
        songs=list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int textlength=AndroidActivity.getTrackSearch(menuListener.clickListener.owner.activity).getText().toString().length();

        String editSearch = AndroidActivity.getTrackSearch(menuListener.clickListener.owner.activity).getText().toString();
        AndroidActivity.setTrackSongs(menuListener.clickListener.owner.activity,null);
        // The track songs are replaced with a fresh list on each change, so earlier matches never
        // carry over.
        AndroidActivity.setTrackSongs(menuListener.clickListener.owner.activity,new ArrayList());
        // Keep the songs whose title starts with the typed text
        for (int i = 0; i < songs.size(); i++) {
            // Titles are trimmed, and the comparison ignores case. Titles shorter than the query
            // are skipped, and an empty query keeps every song.
            String Text=((HashMap)(songs.get(i))).get("songTitle").toString().trim();

            if (Text != null) {
                if(textlength<=Text.length() ) {
                    if(editSearch.equalsIgnoreCase(Text.substring(0,textlength))){
                        AndroidActivity.getTrackSongs(menuListener.clickListener.owner.activity).add((HashMap) songs.get(i));}
                }
            }
        }
        // A new TrackAdapter is set on every change. The list is then resized to the match count
        // against the tracks layout height.
        AndroidActivity.getTracksList(menuListener.clickListener.owner.activity).setAdapter(new TrackAdapter(menuListener.clickListener.owner.activity,AndroidActivity.getTrackSongs(menuListener.clickListener.owner.activity)));
        int i=AndroidActivity.getTrackSongs(menuListener.clickListener.owner.activity).size();
        AndroidActivity.resizeList(menuListener.clickListener.owner.activity,AndroidActivity.getTracksList(menuListener.clickListener.owner.activity), AndroidActivity.getTracksLayout(menuListener.clickListener.owner.activity).getHeight(),i);
        AndroidActivity.updateListState(menuListener.clickListener.owner.activity,AndroidActivity.getTrackSongs(menuListener.clickListener.owner.activity), AndroidActivity.getTracksList(menuListener.clickListener.owner.activity));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
