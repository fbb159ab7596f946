/*
 * Opens the detail view for an album tapped in the albums grid. It reads the tapped album's map
 * from the activity's album list and fills the title, artist and art. It hides the grid and the
 * search box, then queries MediaStore for every audio row whose ALBUM equals that title, ordered
 * by track, and appends one map per row to the activity's album song list. That list then backs a
 * new AlbumSongAdapter, and the first song's file supplies the genre shown beside the year.
 * Finally the activity's panel order, list touch handling and current-song selection are updated;
 * all of this state lives in the activity reached through the owner's activity field.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.HashMap;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies the activity whose lists and views every step below reads and changes.
     */
    private ActivityLayoutSetup owner;

    AlbumItemClickListener(ActivityLayoutSetup setup) {
        owner = setup;
    }

    /**
     * position indexes the activity's albums list, so the grid's item order must match that list.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        HashMap<String, Object> map = (HashMap<String, Object>) AndroidActivity.getAlbumsList(owner.activity).get(position);
        String albAlbum = (String) map.get("albumAlbum");
        AndroidActivity.getAlbumsAlbumLabel(owner.activity).setText(albAlbum);
        String albumArtist = (String) map.get("albumArtist");
            // A null artist leaves the label showing whatever text it already had.
            if (albumArtist != null) {
                AndroidActivity.getAlbumsArtistLabel(owner.activity).setText(albumArtist);
            }
        // The art is addressed by appending albumID to the activity's art base URI; the cast needs
        // albumID to be stored as a Long, or this line throws.
        Uri albumUri = ContentUris.withAppendedId
                (AndroidActivity.getAlbumArtUri(owner.activity),(Long)map.get("albumID"));
        // The search box, cancel button and keyboard are closed only when search is showing, so
        // they do not linger over the detail view.
        if (AndroidActivity.getAlbumSearch(owner.activity).getVisibility() == View.VISIBLE) {
            AndroidActivity.getAlbumSearch(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getAlbumsCancel(owner.activity).setVisibility(View.GONE);
            AndroidActivity.hideKeyboard(owner.activity);
        }
        AndroidActivity.getAlbumsGrid(owner.activity).setVisibility(View.GONE);
        AndroidActivity.getAlbumsLayout(owner.activity).setVisibility(View.VISIBLE);
        AndroidActivity.getAlbumSongsList(owner.activity).setVisibility(View.VISIBLE);
        Cursor cursor;
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.TRACK
        };

        // Songs are matched by album title, not album id, so two albums sharing a title are listed
        // together.
        String selection = MediaStore.Audio.Media.ALBUM + "=?";
        String[] selectionArgs = new String[] { albAlbum };
        // A failing query is logged and treated as no rows, so no songs are appended and the
        // adapter is still set below.
        try {
            // Initialize an Uri connection to the specified table
            cursor = owner.activity.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Uri to the table
                    projection, // Columns of interest
                    selection, // Filter
                    selectionArgs,  // Filter arguments
                    MediaStore.Audio.Media.TRACK); // Order by
        } catch (Exception e) {
            cursor = null;
            e.printStackTrace();
        }
        if(cursor!= null) {
            while(cursor.moveToNext()) {
                HashMap <String,Object> songMap = new HashMap<>();
                String songPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String songTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String songArtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String songAlbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long songDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String songDurationC = AndroidActivity.formatDuration(owner.activity,songDuration);
                // The value stored under songID is read from the ALBUM_ID column.
                long songID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                long songSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                int songYear = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                String songNo = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                String songYearS = "" + songYear;
                // A year of 0 is stored as a blank string rather than "0".
                if (songYear == 0) {
                    songYearS = "";
                }
                // A missing track or "0" becomes blank; a four-character track keeps its last two
                // characters, so "1005" becomes "05", while "7" or "12" pass through unchanged.
                if (songNo == null || songNo.equals("0")) {
                    songNo = "";
                } else if (songNo.length() == 4) {
                    songNo = songNo.substring(2);
                }

                songMap.put("songSize", songSize);
                songMap.put("songYear", songYearS);
                songMap.put("songPath", songPath);
                songMap.put("songID", songID);
                songMap.put("songTitle", songTitle);
                songMap.put("songArtist", songArtist);
                songMap.put("songAlbum", songAlbum);
                songMap.put("songDuration", songDurationC);
                songMap.put("songNo", songNo);
                // Rows are appended to the activity's album song list in track order, as sorted by
                // the query.
                AndroidActivity.getAlbumSongs(owner.activity).add(songMap);
            }
            cursor.close();
        }
        // The adapter is set after the rows are added, so the list shows the songs just loaded.
        AndroidActivity.getAlbumSongsList(owner.activity).setAdapter(new AlbumSongAdapter(owner.activity,
                AndroidActivity.getAlbumSongs(owner.activity)));
        AndroidActivity.setAlbumMode(owner.activity, AndroidActivity.getAlbumDetailMode(owner.activity));
        // The first of slots 0 to 2 of the panel order that still holds -1 is set to 1; if none
        // does, slot 3 is set to 1. Example: -1,-1,-1,-1 becomes 1,-1,-1,-1, and 4,2,-1,-1 becomes
        // 4,2,1,-1.
        if(AndroidActivity.getPanelOrder(owner.activity)[0] == -1) {
            AndroidActivity.getPanelOrder(owner.activity)[0] = 1;
        } else if(AndroidActivity.getPanelOrder(owner.activity)[1] == -1) {
            AndroidActivity.getPanelOrder(owner.activity)[1] = 1;
        } else if(AndroidActivity.getPanelOrder(owner.activity)[2] == -1){
            AndroidActivity.getPanelOrder(owner.activity)[2] = 1;
        } else {
            AndroidActivity.getPanelOrder(owner.activity)[3] = 1;
        }
        // Counted here and passed to the touch listener setup below.
        int songNumber = AndroidActivity.getAlbumSongs(owner.activity).size();
        String songGenre = "";
        // The genre comes from the file of the first song only; with no songs, get(0) throws, the
        // exception is logged and the genre stays empty.
        MediaMetadataRetriever songMeta = new MediaMetadataRetriever();
        try {
            songMeta.setDataSource((String) ((HashMap) AndroidActivity.getAlbumSongs(owner.activity).get(0)).get("songPath"));
            songGenre = songMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            // close() is only called on API 29 and newer; release() below frees it on every level.
            if (Build.VERSION.SDK_INT >= 29) {
                songMeta.close();
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        } finally {
            try {
                songMeta.release();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        // A missing genre, or one containing any digit, is shown as blank; "Rock" is kept, "Pop
        // 2000" is dropped.
        if (songGenre == null) {
            songGenre = "";
        } else {
            if (songGenre.matches(".*\\d+.*")) {
                songGenre = "";
            }
        }

        Object albumYear = map.get("albumYear");
        // The label joins the album year, a " . " separator and the genre, for example "2015 .
        // Rock".
        AndroidActivity.getAlbumsYearLabel(owner.activity).setText(albumYear + " . " + songGenre);
        // With the disk and memory caches both off, Glide reads the art again from its URI on each
        // open; the placeholder shows while loading.
        Glide.with(owner.activity).
                load(albumUri).placeholder(R.drawable.adele2).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(true).into(AndroidActivity.getAlbumsArt(owner.activity));
        // The list's touch handling is set up with the album container's current height and the
        // song count found above.
        AndroidActivity.callSetListTouchListener
                (owner.activity, AndroidActivity.getAlbumSongsList(owner.activity), AndroidActivity.getAlbumsContainer(owner.activity).getHeight(), songNumber);
        AndroidActivity.callSelectCurrentSong(owner.activity, AndroidActivity.getAlbumSongs(owner.activity), AndroidActivity.getAlbumSongsList(owner.activity));
    }
}
