/*
 * Runs once the activity's views exist. It sizes the library panels from the screen width, sets
 * single-choice mode on the song lists and grids, loads the library and attaches click and
 * long-click listeners. Each listener is built with this object and reaches the activity through
 * its activity field. Saved preferences then restore the panel toggles, the genre sort, the
 * playback position and the library view, and a RestoreStateRunnable is posted 250 ms later. The
 * library load must come before the genre lookup, and each toggle's listener must be attached
 * before callOnClick replays it.
 */
package unnamed;

import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;

import static com.lanrodex.reeqplayer.AndroidActivity.*;

/**
 * setup buttons and runnables
 */
public class ActivityLayoutSetup implements Runnable {
    /**
     * The listeners built in run read this as owner.activity to call the static AndroidActivity
     * helpers.
     */
    AndroidActivity activity;

    public ActivityLayoutSetup(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // All panel sizes derive from the screen width, and each container's height is set to that
        // width. Example: widthPixels 1080 gives baseHeight 1080, extraHeight 540 and
        // landscapeHeight 540 + 540 / 4 = 675.
        activity.baseHeight = getAppResources(activity).getDisplayMetrics().widthPixels;
        activity.extraHeight = activity.baseHeight / 2;
        activity.landscapeHeight = activity.extraHeight + activity.extraHeight / 4;
        getTracksContainer(activity).getLayoutParams().height = activity.baseHeight;
        getAlbumsContainer(activity).getLayoutParams().height = activity.baseHeight;
        getArtistsContainer(activity).getLayoutParams().height = activity.baseHeight;
        getGenresContainer(activity).getLayoutParams().height = activity.baseHeight;
        getFoldersContainer(activity).getLayoutParams().height = activity.baseHeight;
        // The shift doubles the albums container's start padding, so the art size is the width
        // minus that padding on both sides. With 1080 px and 16 px padding this is 1048, so
        // callResizeColumns gets 524 and 524, and the genres list is 349 px wide after integer
        // division.
        int artSize = activity.baseHeight - (getAlbumsContainer(activity).getPaddingStart() << 1);
        callResizeColumns(activity, artSize / 2, artSize / 2);
        getGenresList(activity).getLayoutParams().width = artSize / 3;
        // Single-choice mode lets each list keep one checked row, which setItemChecked relies on,
        // for example for the genre row checked further down.
        getTracksList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getAlbumSongsList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getArtistSongsList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getFolderSongsList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getQueueList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getGenreSongsList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getRecentlyPlayedGrid(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getRecentlyAddedGrid(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // clear the stored selection positions
        getPanelOrder(activity)[0] = -1;
        getPanelOrder(activity)[1] = -1;
        getPanelOrder(activity)[2] = -1;
        getPanelOrder(activity)[3] = -1;
        // The library must load before the genre ids are read below.
        callLoadLibrary(activity);
        // Each listener receives this object rather than the activity, so it reaches the activity
        // through the shared field.
        getQueueList(activity).setOnItemClickListener(new TrackItemClickListener(this));
        getTracksList(activity).setOnItemClickListener(new SongListClickListener(this));
        getAlbumsGrid(activity).setOnItemClickListener(new AlbumItemClickListener(this));
        songTitleView.setOnClickListener(new AlbumSongsDialogOpener(this));
        getAlbumSongsList(activity).setOnItemClickListener(new AlbumSongsListClickListener(this));
        getArtistsGrid(activity).setOnItemClickListener(new ArtistSelectListener(this));
        getArtistAlbumsView(activity).setOnItemClickListener(new AlbumSelectListener(this));
        getArtistSongsList(activity).setOnItemClickListener(new ArtistSongListClickListener(this));
        getGenresList(activity).setOnItemClickListener(new GenreSelectListener(this));
        getGenreSongsList(activity).setOnItemClickListener(new GenreSongListClickListener(this));
        // With no genres, the selected genre, its sort and the checked genre row are left as they
        // were.
        if (!AndroidActivity.getGenreIds(activity).isEmpty()) {
            // The first genre id becomes the selected one, and the sort saved under curSort4
            // (default 0) is applied to it.
            AndroidActivity.setSelectedGenreId(activity, (String) AndroidActivity.getGenreIds(activity).get(0));
            AndroidActivity.callApplyGenreSort(activity, getPrefs(activity).getInt("curSort4", 0));
            getGenresList(activity).setItemChecked(0, true);
        }
        getRecentlyPlayedGrid(activity).setOnItemClickListener(new RecentlyPlayedGridClickListener(this));
        getRecentlyAddedGrid(activity).setOnItemClickListener(new RecentlyAddedGridClickListener(this));
        getFolderListView(activity).setOnItemClickListener(new SelectionItemClickListener(this));
        getFolderSongsList(activity).setOnItemClickListener(new FolderItemClickListener(this));
        getQueueList(activity).setOnItemLongClickListener(new PopupLongClickListener(this));
        getTracksList(activity).setOnItemLongClickListener(new SongListLongClickListener(this));
        getAlbumSongsList(activity).setOnItemLongClickListener(new AlbumListLongClickListener(this));
        getArtistSongsList(activity).setOnItemLongClickListener(new ArtistSongsLongClickListener(this));
        getRecentlyPlayedGrid(activity).setOnItemLongClickListener(new RecentlyPlayedGridLongClickListener(this));
        getRecentlyAddedGrid(activity).setOnItemLongClickListener(new RecentlyAddedGridLongClickListener(this));
        getFolderSongsList(activity).setOnItemLongClickListener(new FolderSongLongClickListener(this));
        getGenreSongsList(activity).setOnItemLongClickListener(new GenreListLongClickListener(this));
        getMiniPlayButton(activity).setOnClickListener(new MiniPlayClickListener(this));
        getMiniPlayButton(activity).setOnLongClickListener(new MiniResetLongClickListener(this));
        getSongsTab(activity).setOnClickListener(new ModeOneClickListener(this));
        getAlbumsTab(activity).setOnClickListener(new ModeTwoClickListener(this));
        getArtistsTab(activity).setOnClickListener(new ModeThreeClickListener(this));
        getGenresTab(activity).setOnClickListener(new ModeTenClickListener(this));
        getFoldersTab(activity).setOnClickListener(new ModeFiveClickListener(this));
        getTracksMin(activity).setOnClickListener(new TracksMinClickListener(this));
        getAlbumsMin(activity).setOnClickListener(new AlbumsMinClickListener(this));
        getArtistsMin(activity).setOnClickListener(new ArtistsMinClickListener(this));
        getGenresMin(activity).setOnClickListener(new FoldersMinClickListener(this));
        getRecentsMin1(activity).setOnClickListener(new RecentsPlayedToggleClickListener(this));
        getRecentsMin2(activity).setOnClickListener(new RecentsMinToggleClickListener(this));
        getFoldersMin(activity).setOnClickListener(new PlMinClickListener(this));
        // callOnClick runs the listener attached just above, so a saved true flag replays the
        // toggle through the same code as a tap. A false or missing flag leaves the toggle alone.
        if (getPrefs(activity).getBoolean("recentsPlayed", false)) getRecentsMin1(activity).callOnClick();
        if (getPrefs(activity).getBoolean("recentsMin", false)) getRecentsMin2(activity).callOnClick();
        // Stored values are offset by one so that 0 means nothing was saved. A stored 3 restores
        // 2, and a stored 0 skips the setter. Each key feeds the setter beside it as written.
        int tracksMin = getPrefs(activity).getInt("tracksMin2", 0);
        if (tracksMin != 0) setTracksMin(activity, tracksMin - 1);
        int albumsMin = getPrefs(activity).getInt("albumsMin2", 0);
        if (albumsMin != 0) setAlbumsMin(activity, albumsMin - 1);
        int artistsMin = getPrefs(activity).getInt("artistsMin2", 0);
        if (artistsMin != 0) setArtistsMin(activity, artistsMin - 1);
        int foldersMin = getPrefs(activity).getInt("foldersMin2", 0);
        if (foldersMin != 0) setGenresMin(activity, foldersMin - 1);
        int plMin = getPrefs(activity).getInt("plMin2", 0);
        if (plMin != 0) setFoldersMin(activity, plMin - 1);
        getTracksToggle(activity).setOnClickListener(new TrackMenuClickListener(this));
        getAlbumsToggle(activity).setOnClickListener(new AlbumsMenuOpener(this));
        getArtistsToggle(activity).setOnClickListener(new ArtistsMenuOpener(this));
        getGenresToggle(activity).setOnClickListener(new FoldersMenuOpener(this));
        getFoldersToggle(activity).setOnClickListener(new FolderListMenuOpener(this));
        getRecentsToggle1(activity).setOnClickListener(new RecentsMenuClickListener(this));
        getRecentsToggle2(activity).setOnClickListener(new RecentsMinMenuClickListener(this));
        getTracksCancel(activity).setOnClickListener(new TracksCancelClickListener(this));
        getAlbumsCancel(activity).setOnClickListener(new AlbumsCancelClickListener(this));
        getArtistsCancel(activity).setOnClickListener(new ArtistsCancelClickListener(this));
        getGenresCancel(activity).setOnClickListener(new ArtistTabClickListener(this));
        getFoldersCancel(activity).setOnClickListener(new AlbumTabClickListener(this));
        getRecentsCancel(activity).setOnClickListener(new GenreTabClickListener(this));
        getAlbumsPlay(activity).setOnClickListener(new AlbumsPlayClickListener(this));
        getAlbumsShuffle(activity).setOnClickListener(new AlbumsShuffleClickListener(this));
        getArtistsPlay(activity).setOnClickListener(new ArtistsPlayClickListener(this));
        getArtistsShuffle(activity).setOnClickListener(new ArtistsShuffleClickListener(this));
        // The saved position is restored only when isFromRecents is true and lastProg is nonzero.
        // It goes to whichever player isPrimaryActive selects and is copied to the time label,
        // both seek bars and the stored current position, so that all of them agree.
        if (isFromRecents(activity)) {
            int lastProg = getPrefs(activity).getInt("lastProg", 0);
            if (lastProg != 0) {
                if (isPrimaryActive(activity)) getPrimaryPlayer(activity).seekTo(lastProg);
                else getSecondaryPlayer(activity).seekTo(lastProg);
                getTimeView(activity).setText(formatDuration(activity, (long) lastProg));
                getSeekBar(activity).setProgress(lastProg);
                getSeekBarMini(activity).setProgress(lastProg);
                setCurrentPosition(activity, lastProg);
            }
        }
        // A saved isLib flag reopens the library view by simulating a tap on its button.
        if (getPrefs(activity).getBoolean("isLib", false)) {
            getLibraryButton(activity).callOnClick();
        }
        // Handler.postDelayed takes milliseconds, so RestoreStateRunnable runs about a quarter
        // second later on the handler's thread, after run has returned.
        getHandler(activity).postDelayed(new RestoreStateRunnable(this), 250);
    }
}
