package unnamed;

import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;

import static com.lanrodex.reeqplayer.AndroidActivity.*;

/**
 * setup buttons and runnables
 */
public class ActivityLayoutSetup implements Runnable {
    /**
     * Sizes the views, wires every listener and then restores saved state; the order of these
     * steps matters.
     */
    AndroidActivity activity;

    public ActivityLayoutSetup(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.screenWidth = getResources(activity).getDisplayMetrics().widthPixels;
        activity.halfWidth = activity.screenWidth / 2;
        // Integer math gives 5/8 of the width, e.g. 1080 px → 540 + 135 = 675.
        activity.cardWidth = activity.halfWidth + activity.halfWidth / 4;
        // The cover panels are made square, with height equal to the screen width.
        getCoverLayout(activity).getLayoutParams().height = activity.screenWidth;
        getCoverView(activity).getLayoutParams().height = activity.screenWidth;
        getAlbumArtLayout(activity).getLayoutParams().height = activity.screenWidth;
        getArtPanel(activity).getLayoutParams().height = activity.screenWidth;
        getArtFrame(activity).getLayoutParams().height = activity.screenWidth;
        // The start padding is doubled to cover both sides, e.g. 1080 − 2×24 = 1032. That gives a
        // 516×516 cover and a 344-px column.
        int artSize = activity.screenWidth - (getCoverView(activity).getPaddingStart() << 1);
        setCoverSize(activity, artSize / 2, artSize / 2);
        getColumnView(activity).getLayoutParams().width = artSize / 3;
        // Single-choice mode lets each list keep one checked row.
        getSongList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getPlaylistList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getFolderList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getRecentList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getTrackList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getPrimaryList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getSecondaryList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getTertiaryList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // clear the stored selection positions
        getCheckedState(activity)[0] = -1;
        getCheckedState(activity)[1] = -1;
        getCheckedState(activity)[2] = -1;
        getCheckedState(activity)[3] = -1;
        // The library must load before the song paths are read below.
        loadLibrary(activity);
        getTrackList(activity).setOnItemClickListener(new TrackItemClickListener(this));
        getSongList(activity).setOnItemClickListener(new SongListClickListener(this));
        getAlbumGrid(activity).setOnItemClickListener(new AlbumItemClickListener(this));
        songTitleView.setOnClickListener(new AlbumSongsDialogOpener(this));
        getPlaylistList(activity).setOnItemClickListener(new PlaylistItemClickListener(this));
        getArtistList(activity).setOnItemClickListener(new ArtistSelectListener(this));
        getAlbumList(activity).setOnItemClickListener(new AlbumSelectListener(this));
        getFolderList(activity).setOnItemClickListener(new SongItemClickListener(this));
        getColumnView(activity).setOnItemClickListener(new SortItemClickListener2(this));
        getPrimaryList(activity).setOnItemClickListener(new PrimaryListItemClickListener(this));
        // With no songs, the current song, sort type and checked sort column are left as they
        // were.
        if (!AndroidActivity.getSongPaths(activity).isEmpty()) {
            AndroidActivity.setCurrentSong(activity, (String) AndroidActivity.getSongPaths(activity).get(0));
            // The saved sort type defaults to 0 when "curSort4" was never stored.
            AndroidActivity.setSortType(activity, getPrefs(activity).getInt("curSort4", 0));
            getColumnView(activity).setItemChecked(0, true);
        }
        getSecondaryList(activity).setOnItemClickListener(new SecondaryListItemClickListener(this));
        getTertiaryList(activity).setOnItemClickListener(new TertiaryListItemClickListener(this));
        getSelectionList(activity).setOnItemClickListener(new SelectionItemClickListener(this));
        getRecentList(activity).setOnItemClickListener(new FolderItemClickListener(this));
        getTrackList(activity).setOnItemLongClickListener(new PopupLongClickListener(this));
        getSongList(activity).setOnItemLongClickListener(new SongListLongClickListener(this));
        getPlaylistList(activity).setOnItemLongClickListener(new AlbumListLongClickListener(this));
        getFolderList(activity).setOnItemLongClickListener(new FolderListLongClickListener(this));
        getSecondaryList(activity).setOnItemLongClickListener(new PlaylistLongClickListener(this));
        getTertiaryList(activity).setOnItemLongClickListener(new RecentListLongClickListener(this));
        getRecentList(activity).setOnItemLongClickListener(new ArtistListLongClickListener(this));
        getPrimaryList(activity).setOnItemLongClickListener(new GenreListLongClickListener(this));
        getNowPlayingView(activity).setOnClickListener(new NowPlayingClickListener2(this));
        getNowPlayingView(activity).setOnLongClickListener(new ResetLongClickListener2(this));
        getModeOneButton(activity).setOnClickListener(new ModeOneClickListener(this));
        getModeTwoButton(activity).setOnClickListener(new ModeTwoClickListener(this));
        getModeThreeButton(activity).setOnClickListener(new ModeThreeClickListener(this));
        getModeTenButton(activity).setOnClickListener(new ModeTenClickListener(this));
        getModeFiveButton(activity).setOnClickListener(new ModeFiveClickListener(this));
        getTracksMinButton(activity).setOnClickListener(new TracksMinClickListener(this));
        getAlbumsMinButton(activity).setOnClickListener(new AlbumsMinClickListener(this));
        getArtistsMinButton(activity).setOnClickListener(new ArtistsMinClickListener(this));
        getFoldersMinButton(activity).setOnClickListener(new FoldersMinClickListener(this));
        getRecentsPlayedToggle(activity).setOnClickListener(new RecentsPlayedToggleClickListener(this));
        getRecentsMinToggle(activity).setOnClickListener(new RecentsMinToggleClickListener(this));
        getPlMinToggle(activity).setOnClickListener(new PlMinClickListener(this));
        // These toggles replay a saved state through the same listeners a tap uses, so the
        // listeners must be set first.
        if (getPrefs(activity).getBoolean("recentsPlayed", false)) getRecentsPlayedToggle(activity).callOnClick();
        if (getPrefs(activity).getBoolean("recentsMin", false)) getRecentsMinToggle(activity).callOnClick();
        // Stored values are offset by one so that 0 means unset, e.g. a stored 3 restores 2.
        int tracksMin = getPrefs(activity).getInt("tracksMin2", 0);
        if (tracksMin != 0) setTracksMin(activity, tracksMin - 1);
        int albumsMin = getPrefs(activity).getInt("albumsMin2", 0);
        if (albumsMin != 0) setAlbumsMin(activity, albumsMin - 1);
        int artistsMin = getPrefs(activity).getInt("artistsMin2", 0);
        if (artistsMin != 0) setArtistsMin(activity, artistsMin - 1);
        int foldersMin = getPrefs(activity).getInt("foldersMin2", 0);
        if (foldersMin != 0) setFoldersMin(activity, foldersMin - 1);
        int plMin = getPrefs(activity).getInt("plMin2", 0);
        if (plMin != 0) setPlMin(activity, plMin - 1);
        getTrackMenuButton(activity).setOnClickListener(new TrackMenuClickListener(this));
        getAlbumsMenuButton(activity).setOnClickListener(new AlbumsMenuOpener(this));
        getArtistsMenuButton(activity).setOnClickListener(new ArtistsMenuOpener(this));
        getFoldersMenuButton(activity).setOnClickListener(new FoldersMenuOpener(this));
        getExpandedMenuButton(activity).setOnClickListener(new ExpandedMenuClickListener(this));
        getRecentsMenuButton(activity).setOnClickListener(new RecentsMenuClickListener(this));
        getRecentsMinMenuButton(activity).setOnClickListener(new RecentsMinMenuClickListener(this));
        getToggleButton(activity).setOnClickListener(new ToggleClickListener(this));
        getPlaylistToggle(activity).setOnClickListener(new PlaylistToggleClickListener(this));
        getQueueToggle(activity).setOnClickListener(new QueueToggleClickListener(this));
        getArtistTab(activity).setOnClickListener(new ArtistTabClickListener(this));
        getSelectionToggleButton(activity).setOnClickListener(new AlbumTabClickListener(this));
        getGenreTab(activity).setOnClickListener(new GenreTabClickListener(this));
        getPlayAllButton(activity).setOnClickListener(new PlayAllClickListener(this));
        getPlayButton(activity).setOnClickListener(new PlayClickListener(this));
        getPlayAllSongsButton(activity).setOnClickListener(new PlayAllSongsClickListener(this));
        getPlaySongsButton(activity).setOnClickListener(new PlaySongsClickListener(this));
        // The position is restored only when it is non-zero. It seeks whichever of the two players
        // is active and syncs both seek bars.
        if (hasLastSession(activity)) {
            int lastProg = getPrefs(activity).getInt("lastProg", 0);
            if (lastProg != 0) {
                if (isPlayerOneActive(activity)) getPlayerOne(activity).seekTo(lastProg);
                else getPlayerTwo(activity).seekTo(lastProg);
                // Concatenating with "" turns the formatted time into text.
                getTimeView(activity).setText("" + formatTime(activity, (long) lastProg));
                getSeekBar(activity).setProgress(lastProg);
                getSeekBarSecondary(activity).setProgress(lastProg);
                seekTo(activity, lastProg);
            }
        }
        if (getPrefs(activity).getBoolean("isLib", false)) {
            // The library toggle is clicked only after all listeners above are wired.
            getLibraryToggle(activity).callOnClick();
        }
        // The rest of the restore runs 250 ms later from the handler view's queue, after this
        // method has returned.
        getHandlerView(activity).postDelayed(new RestoreStateRunnable(this), 250);
    }
}
