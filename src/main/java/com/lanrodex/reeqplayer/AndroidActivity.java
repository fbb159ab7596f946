/*
 * Drives a two-MediaPlayer music player and its scrolling library screen from one Activity.
 * Library lists for tracks, albums, artists, genres, folders and recents are loaded from
 * MediaStore into ArrayLists of HashMaps keyed "songPath", "songTitle", "songID" and so on. A
 * chosen list is copied into playlist, and currentIndex points at the current entry. Navigation
 * (skipNext, playPreviousTrack, onCompletion and the shuffle and repeat handlers) moves
 * currentIndex, then calls startPlaybackAt to play or playTrackAt to load only; these reach
 * prepareTrack, updateSelection and updateTrackInfo unless the next track is already queued.
 * mediaPlayer1 and mediaPlayer2 share one audio session and alternate through usingPlayer1, so the
 * idle one can hold the next track for gapless, crossfade and transition modes. Nearly all state
 * is private and reached from other classes through static get, set and call methods that take the
 * activity as their first argument.
 */
package com.lanrodex.reeqplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

import unnamed.AlbumAdapter;
import unnamed.AlbumSortItemClickListener;
import unnamed.WhatsNewDoneListener;
import unnamed.ArtistAdapter;
import unnamed.ArtistAlbumAdapter;
import unnamed.ArtistSortItemClickListener;
import unnamed.AudioFocusListener;
import unnamed.SleepTimerHandler;
import unnamed.RestoreEqualizerTask;
import unnamed.ActivityLayoutSetup;
import unnamed.FolderAdapter;
import unnamed.GridTouchListener;
import unnamed.NestedGridTouchListener;
import unnamed.HeadsetReceiver;
import unnamed.GenreSortItemClickListener;
import unnamed.LayoutSizeRunnable;
import unnamed.ListTouchListener;
import unnamed.NestedListTouchListener;
import unnamed.MediaSongQuery;
import unnamed.PlaybackHandler;
import unnamed.PlaybackProgressTask;
import unnamed.PlayerBackgroundTask;
import unnamed.PlayerListAdapter;
import unnamed.ProgressUpdateHandler;
import unnamed.RecentPlayedAdapter;
import unnamed.RefreshRunnable;
import unnamed.SleepTimerTask;
import unnamed.ActivitySetupRunnable;
import unnamed.SongMenuItemClickListener;
import unnamed.FolderSortItemClickListener;
import unnamed.StringListAdapter;
import unnamed.TrackAdapter;
import unnamed.TrackSortItemClickListener;
import unnamed.VolumeFadeTask;

/**
 * Implements the completion callback, which onCreate registers on both players, and the seek bar
 * callbacks, which act only when the bar is progressBar.
 */
public class AndroidActivity extends Activity implements MediaPlayer.OnCompletionListener,
        android.widget.SeekBar.OnSeekBarChangeListener {
    
    // == Widget Declarations ==
    public static ImageButton            playButton = null, nextButton = null, prevButton = null;
    /**
     * Hold the title, artist and album text that is on screen; showNotification and the mini bar
     * copy their text instead of reading currentSong again.
     */
    public static TextView               songTitleView = null, songArtistView = null, songAlbumView = null;
    public static ImageButton            eqButton = null; 
    /**
     * From API 23, initAudioEffects sets its text to the eq_text_pressed colour when restored pan,
     * 3D or bass settings are switched on.
     */
    public static TextView               fxLabel = null;
    
    /**
     * Decoded by loadArtBitmap each time track info is refreshed and used as the notification's
     * large icon; null makes showNotification use a bundled drawable. onDestroy sets it to null.
     */
    public static Bitmap albumArtBitmap = null;
    /**
     * Left and right channel volumes from the "panL" and "panR" preferences; initAudioEffects
     * applies the same pair to both players, so the balance holds whichever one is current.
     */
    public static float          panLeft = 1.0f, panRight = 1.0f;
    /**
     * The effects are built on mediaPlayer1's audio session, which onCreate also gives to
     * mediaPlayer2, so one set of effects covers both players. Because the fields are static,
     * initAudioEffects releases the old equaliser before creating a new one, and onDestroy
     * releases each effect and sets it to null.
     */
    public static Equalizer      equalizer = null;
    /**
     * Only created on API 20 (KITKAT_WATCH) and later; below that it stays null.
     */
    static LoudnessEnhancer loudnessEnhancer = null;
    public static Virtualizer    virtualizer = null;
    static BassBoost      bassBoost = null;
    
    /**
     * True from onCreate until onDestroy; handleBluetoothConnection ignores events while it is
     * false.
     */
    public static boolean appRunning = false;
    
    /**
     * labelColorRes is the colour resource chosen by the "labelColor" preference; loadLabelColors
     * resolves it and list_label into labelColorSelected and labelColor, which applyLabelColor
     * sets on the section labels.
     */
    private int                     labelColorRes, labelColor, labelColorSelected;      
    /**
     * One level per equaliser slider; initAudioEffects sizes it to bandCount, setBandLevelFor
     * stores into it, and getBandLevel reads a missing or null entry as 0.
     */
    private Integer[]                   bandLevels;
    private ImageButton           repeatButton = null; 
    private ImageButton shuffleButton = null, shareButton = null, infoButton = null;
    /**
     * Both bars count in milliseconds: setProgressDuration sets their max to the track duration,
     * and onStopTrackingTouch seeks the current player to the main bar's progress.
     */
    private android.widget.SeekBar             progressBar = null, miniProgressBar = null; 
    private TextView   currentDurationLabel = null, totalDurationLabel = null;
    private ImageButton libraryButton = null, toggleButton = null, multiButton = null;
    private ImageView         albumArtView = null, albumArtBackground = null;
    private LinearLayout     playerBtnsLayout = null, playerDataLayout = null;
    private RelativeLayout    playerListLayout = null, playerDeckLayout = null;
    private LinearLayout         playerTopLayout = null;
    private TextView               shuffleLabel = null, shuffleClearLabel = null, trackCountView = null;
    
    // === Media & Playback ===
    private MediaPlayer mediaPlayer1 = null, mediaPlayer2 = null;  
    /**
     * nextQueued makes the next startPlaybackAt switch to the idle player. nextPrepared records
     * that the idle player was given the following track. preloadNextTrack and autoFadeEnabled
     * mirror "ac_type" 2 and 1. transitionEnabled and transitionFadeOut mirror "mc_type" 1 and 2.
     * pendingTrackSwitch is raised when a fade-out transition holds back starting the new track.
     */
    private boolean              fromRecents = false, nextQueued = false, crossfadeActive = false, usingPlayer1 = true, nextPrepared = false, 
                              preloadNextTrack = false, autoFadeEnabled = false, transitionEnabled = false, transitionFadeOut = false,
                       pendingTrackSwitch = false; 
    /**
     * autoAdvanceDelay is how long refreshRunnable waits after a switch, and crossfadeLeadMs comes
     * with it from the crossfade loaders. transitionDelayMs comes from "mc_time2" and sets both
     * the transition refresh delay and the fade timer period in prepareTrack. durationMs is the
     * duration of the track on the current player.
     */
    private int         transitionType = 0, autoSkipType = 0, autoAdvanceDelay = 0, 
                     transitionDelayMs = 0, durationMs = 0, crossfadeLeadMs = 0;
    /**
     * Current channel volumes; initAudioEffects starts them at the saved pan values, and the
     * static setters change them.
     */
    private float         volumeLeft = 1.0f, volumeRight = 1.0f;
    /**
     * Recreated with the current trackSortColumn by applyTrackSort and loadLibrary before songs
     * are queried.
     */
    private MediaSongQuery           songQuery = null;
    /**
     * Sort orders handed to the MediaStore queries; the apply...Sort methods replace them from a
     * sort option number.
     */
    private String      trackSortColumn  = MediaStore.Audio.Media.TITLE,
                        albumSortColumn  = MediaStore.Audio.Albums.ALBUM,
                        artistSortColumn = MediaStore.Audio.Artists.ARTIST,
                        folderSortColumn = MediaStore.Audio.Media.TRACK,
                        genreSortColumn  = MediaStore.Audio.Genres.Members.TITLE;
    
    /**
     * Index of the current track in playlist. Navigation methods change it before they call
     * startPlaybackAt or playTrackAt, which load the entry at the position they are given.
     */
    private int currentIndex = 0;
    /**
     * Shuffle and repeat exclude each other, because enableShuffle switches repeat off. repeatMode
     * 1 repeats the list, 2 repeats the current track and 3 pauses at the end (see
     * handleRepeatComplete); shuffleMode 1 is the only shuffle mode acted on.
     */
    private boolean shuffleOn = false, repeatOn = false;
    private int repeatMode = 0, shuffleMode = 0;
    
    /**
     * pendingLayoutScroll is a one-shot flag that showPlayerPanel consumes. tracksVisible means
     * the player shows the queue list, and artVisible means it shows album art; in portrait
     * onConfigurationChanged sets both from "currView".
     */
    private boolean pendingLayoutScroll = false, tracksVisible = false, artVisible = true, keepScreenOn = false;            
    /**
     * Each stop method cancels its timer and sets it to null; a cancelled Timer cannot take new
     * tasks, so each start builds a new one.
     */
    private Timer progressTimer = null, fadeTimer = null, sleepTimer = null;
    /**
     * Last known play position in ms. It is set through setCurrentPosition and by seeking, and
     * setProgressDuration resets it to 0. The previous-track methods restart the current track
     * when it is 3000 or more.
     */
    private int  positionMs = 0;
    /**
     * True while the user drags the main seek bar; isUserSeeking exposes it.
     */
    private boolean      userSeeking = false;
    /**
     * Raw lists. Song lists hold HashMaps with keys such as "songPath", "songTitle", "songArtist",
     * "songAlbum" and "songID". shuffleQueue and shuffleHistory hold Integer indices into
     * playlist. folders, genreIds and excludedFolders hold Strings. Most loaders replace a list
     * with a new one rather than clearing it.
     */
    private ArrayList       shuffleQueue = new ArrayList<>(),
                            shuffleHistory = new ArrayList<>(),
                            playlist = new ArrayList<>(),
                            recentTracks = new ArrayList<>(),
                            tracksSelection = new ArrayList<>(), selectedTracks = new ArrayList<>(), 
                            albumsSelection = new ArrayList<>(), genresSelection = new ArrayList<>(), 
                            artistsSelection = new ArrayList<>(),
                            tracks = new ArrayList<>(), albums = new ArrayList<>(), 
                            artists = new ArrayList<>(), genreIds = new ArrayList<>(), 
                            genreSongs = new ArrayList<>(), recentSongs = new ArrayList<>(), 
                            albumSongs = new ArrayList<>(), artistAlbums = new ArrayList<>(), 
                            artistSongs = new ArrayList<>(),recentGridItems = new ArrayList<>(), 
                            folderSongs = new ArrayList<>(), folders = new ArrayList<>(),
                            excludedFolders = new ArrayList<>(); 
    
    // == Mode Flags ==             
    private HashMap                   currentSong = new HashMap<>();           
    /**
     * albumMode is 0 for the grid and albumDetailMode (1) for one album's songs. artistMode goes
     * from artistListMode (2) to artistAlbumsMode (3) to artistSongsMode (4). folderMode is
     * folderListMode (5) or folderSongsMode (6). panelOrder records opened detail panels as 1
     * album songs, 2 artist albums, 3 artist songs and 4 folder songs, with -1 for a freed slot;
     * onBackPressed scans it from slot 3 down to 0.
     */
    private int  albumDetailMode = 1, artistListMode = 2, artistAlbumsMode = 3, 
                 artistSongsMode = 4, folderListMode = 5, folderSongsMode = 6,
                 albumMode = 0, artistMode = artistListMode, folderMode = folderListMode,
                 panelOrder[] = new int[4];
    
    /**
     * Base URI for album art. Callers append the "songID" value, which the song loaders fill from
     * ALBUM_ID, so the appended number is an album id.
     */
    private final Uri                        albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private boolean       landscape = false; 
    /**
     * Section heights. In portrait the normal height is baseHeight and the enlarged one is
     * baseHeight plus extraHeight/2; in landscape every section is landscapeHeight. Portrait also
     * derives column widths from baseHeight, and landscape uses extraHeight as the genre list and
     * column width.
     */
    public int   baseHeight = 0, extraHeight = 0, landscapeHeight = 0;
    /**
     * Parsed from "playerColor". Mode 0 shows a darkened copy of the album art behind the player,
     * so several methods refresh the background only in that mode.
     */
    private int  playerColorMode = 0;
    /**
     * Library list that is the current playback source: 1 tracks, 2 albums, 3 artists, 5 folders,
     * 10 genres, 14 and 15 the two recents rows, -1 none. applyLabelColor highlights the matching
     * section label.
     */
    private int  listType = 1;                       
    /**
     * While any of these is true, updateSelection leaves the checks in the library lists as they
     * are.
     */
    private boolean      multiSelectTracks = false, multiSelectAlbums = false,
                      multiSelectArtists = false, multiSelectGenres = false,
                      multiSelect = false, folderExclusionMode = false;         
                       
    // == Tracks Views ==
    private LinearLayout tracksContainer = null;
    private RelativeLayout    tracksHeader = null;
    private ImageButton          tracksToggle = null;
    private TextView                tracksText = null; 
    private EditText               tracksInput = null;
    private ImageButton           tracksCancel = null;
    /**
     * Saved scroll state for the tracks list, restored after its adapter is replaced; the other
     * ...State fields do the same for their lists and grids.
     */
    private Parcelable           tracksListState = null;
    /**
     * True while the tracks section is enlarged; onConfigurationChanged and onDestroy use it to
     * restore heights and the "tracksMin2" preference. The albums, artists, genres and folders
     * sections have matching flags.
     */
    private boolean         tracksEnlarged = false;
    
    // == Albums Views ==
    private RelativeLayout albumsContainer = null, albumsHeader = null;
    private TextView              albumsText = null;
    private EditText              albumsInput = null;
    private ImageButton           albumsCancel = null; 
    private LinearLayout        albumsLayout = null; 
    private TextView      albumsAlbumLabel = null, albumsArtistLabel = null,
                          albumsYearLabel = null;
    private ImageView              albumsArt = null;
    private ImageView           albumsToggle = null; 
    private TextView             albumsPlay = null, 
                              albumsShuffle = null;
    private Parcelable       albumsGridState = null;
    private boolean          albumsEnlarged = false;
    
    // == Artists Views ==
    private RelativeLayout artistsContainer = null, artistsHeader = null;
    private TextView              artistsText = null;
    private EditText              artistsInput = null;
    private ImageButton           artistsCancel = null;
    private LinearLayout        artistsLayout = null; 
    private TextView      artistsAlbumLabel = null, artistsArtistLabel = null,
                          artistsYearLabel = null;
    private ImageView              artistsArt = null;
    private ImageButton         artistsToggle = null; 
    private TextView             artistsPlay = null, 
                              artistsShuffle = null;
    /**
     * Set through setSelectedArtistName and read through getSelectedArtist.
     */
    private String    selectedArtistName = null; 
    private Parcelable    artistsGridState = null;
    private boolean       artistsEnlarged = false;
    
    // == Folders & Genres Views ==
    private LinearLayout  genresContainer = null;
    private RelativeLayout   genresHeader = null;
    private TextView               genresText = null;
    private ImageButton          genresToggle = null;
    private EditText               genresInput = null; 
    private ImageButton           genresCancel = null, genresMin = null; 
    private ListView              genresList = null, genreSongsList = null; 
    /**
     * A folder name, not a path, taken from folders by openFolder and matched with LIKE patterns
     * in loadFolderSongs.
     */
    private String        selectedFolder = null; 
    private Parcelable      genresListState = null; 
    /**
     * String form of a genre _ID from genreIds; loadGenreSongs parses it back with Long.parseLong.
     */
    private String              selectedGenreId = null;
    private boolean          genresEnlarged = false;
    
    // == Recents & Folders Views ==
    private ImageButton recentsToggle1 = null, recentsToggle2 = null, recentsCancel = null; 
    private TextView        recents1Text = null, recents2Text = null; 
    private RelativeLayout recentsHeader = null; 
    private LinearLayout  foldersContainer = null;
    private TextView               foldersText = null;
    private EditText               foldersInput = null;
    private ImageButton           foldersToggle = null, foldersCancel = null; 
    private Parcelable         foldersListState = null; 
    private boolean          foldersEnlarged = false;
    
    // === List/Grid Views ===
    private ListView          tracksList = null, albumSongsList = null, artistSongsList = null, 
                                folderListView = null, folderSongsList = null, queueList = null;
    private GridView          albumsGrid = null, artistsGrid = null,
                              artistAlbumsGrid = null, recentsTrackGrid = null, recentsGrid = null;
    private ImageButton         tracksMin = null, albumsMin = null, artistsMin = null, 
                                recentsMin1 = null, recentsMin2 = null, foldersMin = null;
    
    // == Layout Measurements ==
    private int                    gridItemWidth = 0, touchSlop = 0;
    private ScrollView               mainScroll = null;
    private LinearLayout           songsTab = null, albumsTab = null, 
                                   artistsTab = null , genresTab = null, 
                                   foldersTab = null;
    private RelativeLayout           miniBar = null;
    private ImageButton       miniPlayButton = null;  
    private ImageView           miniAlbumArt = null;
    private TextView          miniTrackTitle = null, miniTrackArtist = null;                   
    private RelativeLayout           playerPanel = null, listPanel = null;
    
    // == Handlers ==
    private Handler                     mainHandler = new Handler();
    private Resources                   resources = null;
    
    /**
     * Default shared preferences. editor is re-created from prefs.edit() before each group of
     * writes, and the writes are applied asynchronously.
     */
    private SharedPreferences     prefs = null;
    private SharedPreferences.Editor editor = null;
    
    /**
     * Number of equaliser sliders. setBandLevelFor merges each pair into one Equalizer band, and
     * bandDivisor scales the merged level down.
     */
    private int                        bandCount = 10;                   
    private double                    bandDivisor = 2.2;   
    
    private AudioManager                audioManager = null;               
    /**
     * Set through setAudioFocusLost and read through isAudioFocusLost.
     */
    private boolean              audioFocusLost = false;
    
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    /**
     * registerRemoteControl creates both once, and tearDownSession unregisters them.
     */
    private   ComponentName                mediaButtonComponent = null; 
    private   RemoteControlClient                remoteClient = null;
    private   HeadsetReceiver                   headsetReceiver = null;
    /**
     * registerReceivers registers mediaButtonReceiver for media button and "notif_action"
     * broadcasts, and headsetReceiver for headset plug and Bluetooth connection broadcasts.
     */
    private   AndroidActivity$mediaRx2            mediaButtonReceiver = null;
    
    /**
     * Handlers built with this activity; static getters hand them to code outside the class.
     */
    private final Handler         playbackHandler = new PlaybackHandler(this);
    private Runnable                    refreshRunnable = new RefreshRunnable(this);
    private final Handler playbackProgressHandler = new ProgressUpdateHandler(this);
    private final Handler                 sleepTimerHandler = new SleepTimerHandler(this);
    
    /**
     * Like the other static accessors, this reads or writes one private field, or calls one
     * private method, of the given activity without checks; lists and arrays come back as the live
     * objects, not copies. This one returns playbackHandler.
     */
    public static Handler getFadeHandler(AndroidActivity activity)
    {
        return activity.playbackHandler;
    }
    
    /**
     * Replaces both lists instead of clearing them, so a list obtained earlier through
     * getShuffleQueue keeps its old contents.
     */
    private void resetShuffleLists() 
    {
        shuffleHistory = new ArrayList<>();
        shuffleQueue   = new ArrayList<>();
    }
    
    /**
     * Pass-through to applyAlbumSort; options 3 and up load the albums in reverse.
     */
    public static void callApplyAlbumSort(AndroidActivity activity, int sortOption)
    {
        activity.applyAlbumSort(sortOption);
    }
    
    public static Handler getProgressHandler(AndroidActivity activity)
    {
        return activity.playbackProgressHandler;
    }
    
    /**
     * Starts a new shuffle round. It picks a random start and loads it with playTrackAt, which
     * prepares the track without starting it, so the play icons are shown. buildShuffleQueue then
     * queues every other index around the new currentIndex: with 5 tracks and a pick of 3, the
     * queue becomes a shuffled 0, 1, 2, 4 and the history is [3].
     */
    private void reshufflePlaylist() 
    {
        playButton.setImageResource(R.drawable.img_play);             
        miniPlayButton.setImageResource(R.drawable.img_play1);        

        // A single track, or an empty list, skips the toast and uses index 0.
        if(playlist.size() > 1) 
        {
            currentIndex = new Random().nextInt(playlist.size());
            showToast("List Re-Shuffled", null);         
        } 
        else 
        {
            currentIndex = 0;
        }

        playTrackAt(currentIndex);
        buildShuffleQueue();
    }
    
    public static void callApplyArtistSort(AndroidActivity activity, int sortOption)
    {
        activity.applyArtistSort(sortOption);
    }
    
    public static AudioManager getAudioManager(AndroidActivity activity)
    {
        return activity.audioManager;
    }

    /**
     * Precondition: shuffleQueue is not empty, which skipNext and handleShuffleComplete check
     * first. The index taken from the head is appended to shuffleHistory so playPreviousTrack can
     * walk back.
     */
    private void popShuffleQueue() 
    {
        currentIndex = (int) shuffleQueue.get(0);
        shuffleQueue.remove(0);
        shuffleHistory.add(currentIndex);
    }
    
    public static void callApplyFolderSort(AndroidActivity activity, int sortOption)
    {
        activity.applyFolderSort(sortOption);
    }
    
    public static Handler getSleepTimerHandler(AndroidActivity activity)
    {
        return activity.sleepTimerHandler;
    }

    /**
     * Turns shuffle on and repeat off. The queue is built only with two or more tracks; with one
     * it stays empty, and the next skip reshuffles. Only repeatMode is written to the preferences
     * here; saveShuffleMode is a separate call.
     */
    private void enableShuffle() 
    {
        shuffleMode = 1;
        repeatMode  = 0;
        repeatOn    = false;
        shuffleOn   = true;
        
        if (playlist.size() > 1) 
        {
            buildShuffleQueue();
        }
        
        // Both buttons keep their icons, and on or off is shown by alpha: 1.0 for on, 0.4 for off.
        shuffleButton.setImageResource(R.drawable.img_shuffle1);      
        repeatButton.setImageResource(R.drawable.img_repeat1);       
        shuffleButton.setAlpha(1.0f);
        repeatButton.setAlpha(0.4f);
        
        editor = prefs.edit();
        editor.putInt("currRepeat1", repeatMode);
        editor.apply();
    }
    
    public static String getTrackSortColumn(AndroidActivity activity)
    {
        return activity.trackSortColumn;
    }

    /**
     * Moves to the next index in list order, wrapping from the last entry to 0, so 3 tracks at
     * index 2 go to 0. If a player is playing, the new track starts at once; otherwise it is only
     * loaded. An empty playlist does nothing.
     */
    private void advanceTrack()
    {
        if(!playlist.isEmpty())
        {
            if(currentIndex < playlist.size() - 1) 
            {
                currentIndex++;

                if(isAnyPlaying())
                {
                    startPlaybackAt(currentIndex);
                } 
                else 
                {
                    playTrackAt(currentIndex);
                }
            } 
            else 
            {
                currentIndex = 0;

                if(isAnyPlaying())
                {
                    startPlaybackAt(0);
                } 
                else 
                {
                    playTrackAt(0);
                }
            }  
        }
    }
    
    public static MediaSongQuery getSongQuery(AndroidActivity activity)
    {
        return activity.songQuery;
    }

    /**
     * Steps back. From 3000 ms into a track it restarts the current one instead. With shuffle on,
     * the last history entry is the current track, so dropping it leaves the previous pick at the
     * end: history [4, 1, 7] at track 7 goes back to 1 and becomes [4, 1]. With one entry or none
     * it only shows a toast.
     */
    private void playPreviousTrack() 
    {
        if(shuffleOn)
        {
            int historySize = shuffleHistory.size();

            if(historySize > 1) 
            {
                // As in the other navigation methods, the playing state decides between starting
                // the track and only loading it.
                if(isAnyPlaying()) 
                {
                    if(positionMs >= 3000) 
                    {
                        // past the first seconds - restart the current song
                        startPlaybackAt(currentIndex);
                    } 
                    else 
                    {
                        // go back to the previously shuffled song
                        shuffleHistory.remove(historySize - 1);
                        currentIndex = (int) shuffleHistory.get(shuffleHistory.size() - 1);
                        startPlaybackAt(currentIndex);
                    }
                } 
                else 
                {
                    if(positionMs >= 3000) 
                    {
                        playTrackAt(currentIndex);
                    } 
                    else 
                    {
                        shuffleHistory.remove(historySize - 1);
                        currentIndex = (int) shuffleHistory.get(shuffleHistory.size() - 1);
                        playTrackAt(currentIndex);
                    }
                }
            } 
            else 
            {
                showToast("No last item in current shuffle list", null);  
            }
        } 
        else
        {
            if (!playlist.isEmpty()) 
            {
                playPreviousInOrder();
            }
        }
    }
    
    public static Resources getAppResources(AndroidActivity activity)
    {
        return activity.resources;
    }

    /**
     * Previous in list order, with the same 3000 ms restart rule. From index 0 it wraps to the
     * last entry, so 4 tracks at index 0 go to 3. currentIndex is lowered after startPlaybackAt or
     * playTrackAt returns; those calls get the new position as their argument.
     */
    private void playPreviousInOrder() 
    {
        if(currentIndex > 0) 
        {
            if(isAnyPlaying()) 
            {
                if(positionMs >= 3000) 
                {
                    startPlaybackAt(currentIndex);
                } 
                else 
                {
                    startPlaybackAt(currentIndex - 1);
                    currentIndex--;
                }
            } 
            else
            {
                if(positionMs >= 3000) 
                {
                    playTrackAt(currentIndex);
                } 
                else 
                {
                    playTrackAt(currentIndex - 1);
                    currentIndex--;
                }
            }
        } 
        else              // index equals 0 - wrap to the last track
        {
            if(isAnyPlaying()) 
            {
                if(positionMs >= 3000) 
                {
                    startPlaybackAt(currentIndex);
                } 
                else 
                {
                    currentIndex = playlist.size() - 1;
                    startPlaybackAt(currentIndex);
                }
            } 
            else
            {
                if(positionMs >= 3000) 
                {
                    playTrackAt(currentIndex);
                } 
                else 
                {
                    currentIndex = playlist.size() - 1;
                    playTrackAt(currentIndex);
                }
            }
        } 
    }
    
    public static LinearLayout getPlayerTopLayout(AndroidActivity activity)
    {
        return activity.playerTopLayout;
    }
    
    /**
     * Jumps to the last entry; it does nothing when already there or when the list is empty.
     */
    private void playLastTrack()
    {
        if (!playlist.isEmpty()) 
        {
            if(currentIndex < playlist.size() - 1) 
            {
                currentIndex = playlist.size() - 1;

                if(isAnyPlaying()) 
                {
                    startPlaybackAt(currentIndex);
                } 
                else 
                {
                    playTrackAt(currentIndex);
                } 
            } 
        }
    }
    
    public static ImageView getAlbumArtView(AndroidActivity activity)
    {
        return activity.albumArtView;
    }
    
    /**
     * Jumps to index 0; it does nothing when already there or when the list is empty.
     */
    private void playFirstTrack()
    {
        if (!playlist.isEmpty()) 
        {
            if(currentIndex > 0) 
            {
                currentIndex = 0;

                if(isAnyPlaying()) 
                {
                    startPlaybackAt(currentIndex);
                } 
                else 
                {
                    playTrackAt(currentIndex);
                } 
            } 
        }
    }
    
    public static RelativeLayout getPlayerPanel(AndroidActivity activity)
    {
        return activity.playerPanel;
    }
    
    /**
     * Gives the idle player the track after currentIndex with a blocking prepare and sets
     * nextPrepared. The idle player is stopped and reset first, so at the last index it ends up
     * empty and nextPrepared keeps its old value. Any failure from the player is printed and
     * swallowed.
     */
    private void preloadNextTrack() 
    {
        try 
        {
            // usingPlayer1 false means mediaPlayer2 is current, so mediaPlayer1 is the idle one.
            if(!usingPlayer1) // using player2 now, loading next song onto player1
            {
               mediaPlayer1.stop();
               mediaPlayer1.reset();
               
               if(currentIndex < (playlist.size() - 1)) 
               {
                   mediaPlayer1.setDataSource((String)((HashMap)(playlist.get(currentIndex + 1))).get("songPath")); 
                   mediaPlayer1.prepare();
                   nextPrepared = true;
               } 
            } 
            else 
            {
               mediaPlayer2.stop();
               mediaPlayer2.reset();
               
               if(currentIndex < (playlist.size() - 1)) 
               {
                   mediaPlayer2.setDataSource((String)((HashMap)(playlist.get(currentIndex + 1))).get("songPath")); 
                   mediaPlayer2.prepare();
                   nextPrepared = true;
               }
            }
        } 
        catch (IllegalArgumentException e)
        {e.printStackTrace();}
        catch (SecurityException e)
        {e.printStackTrace();}
        catch (IllegalStateException e)
        {e.printStackTrace();}  
        catch (IOException e)
        {e.printStackTrace();}
        catch (NullPointerException e) 
        {e.printStackTrace();}
    }
    
    /**
     * Returns the mini bar's title view.
     */
    public static TextView getMarqueeTitle(AndroidActivity activity)
    {
        return activity.miniTrackTitle;
    }

    /**
     * True when either player is playing. Any exception, such as the NullPointerException after
     * onDestroy releases the players and sets them to null, counts as not playing.
     */
    private boolean isAnyPlaying() 
    {
        try 
        {
            return mediaPlayer1.isPlaying() || mediaPlayer2.isPlaying();
        } 
        catch(Exception e) 
        {e.printStackTrace();}               
        
        return false;
    }
    
    /**
     * Polls playback every 500 ms, starting at once. A progress timer still running is cancelled
     * first, so only one polls.
     */
    private void startProgressTimer()
    { 
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.scheduleAtFixedRate(new PlaybackProgressTask(this, null), 0L, 500L);    
    }
    
    public static void callRegisterReceivers(AndroidActivity activity)
    {
        activity.registerReceivers();
    }
    
    /**
     * The live playlist object. The private setPlaylist replaces it with a new list, so a
     * reference held from here can go stale.
     */
    public static ArrayList getPlaylist(AndroidActivity activity)
    {
        return activity.playlist;
    }
    
    /**
     * Does nothing when no timer exists. purge drops cancelled tasks, and the null lets
     * startProgressTimer build a fresh Timer, since a cancelled one cannot be scheduled again.
     */
    private void stopProgressTimer()
    {
        if(progressTimer != null)
        {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }
    
    public static ArrayList getRecentTracks(AndroidActivity activity)
    {
        return activity.recentTracks;
    }
    
    /**
     * Same cancel, purge and null steps for the fade timer that prepareTrack starts for
     * transitions.
     */
    private void stopFadeTimer()
    {
        if(fadeTimer != null)
        {
            fadeTimer.cancel();
            fadeTimer.purge();
            fadeTimer = null;
        }
    }
    
    /**
     * Advances after a track ends. Without gapless preload or auto fade it just moves to the next
     * index and starts it. Otherwise a switch that is queued or crossfading advances first, and if
     * no player is playing after that, it advances and starts again so playback continues.
     */
    private void playNextOnComplete()
    {
        if(!preloadNextTrack && !autoFadeEnabled)
        {
            currentIndex++;
            startPlaybackAt(currentIndex);
        } 
        else
        {
            if(nextQueued || crossfadeActive)
            {
                currentIndex++;
                startPlaybackAt(currentIndex);
            }

            if(!isAnyPlaying()) 
            {
                currentIndex++;
                startPlaybackAt(currentIndex);
            }
        }
    }
    
    public static void callLoadInitialTrack(AndroidActivity activity)
    {
        activity.loadInitialTrack();
    }
    
    /**
     * Acts on repeatMode when a track ends. Mode 1 wraps from the last entry to 0 and otherwise
     * advances; mode 2 restarts the same index; mode 3 pauses. nextQueued is cleared wherever the
     * track to start is not the one waiting on the idle player, so startPlaybackAt prepares it
     * afresh instead of switching over.
     */
    private void handleRepeatComplete()
    {
        switch(repeatMode) 
        {
            case 1: // repeat list
                if(currentIndex == (playlist.size() - 1)) 
                {
                    nextQueued = false;
                    currentIndex = 0;
                    startPlaybackAt(0);
                    break;
                } 
                if(currentIndex < (playlist.size() - 1)) 
                {
                    playNextOnComplete();
                }
                break;
            case 2: // repeat current
               nextQueued = false;
               startPlaybackAt(currentIndex);
               break;
               
            case 3:
               pausePlayback();            
               break;
            default:
               break;
        }
    }
    
    public static void callLoadTransitionSettings(AndroidActivity activity)
    {
        activity.loadTransitionSettings();
    }
    
    /**
     * In shuffle mode 1, takes the next random index, or starts a new round through
     * reshufflePlaylist when the queue is empty. nextQueued is cleared because the idle player
     * holds the track after currentIndex in list order, not the random pick.
     */
    private void handleShuffleComplete()
    {
        switch(shuffleMode) 
        {
            case 1:
                if(shuffleQueue.isEmpty()) 
                {
                    // Shuffle queue finished - rebuild and restart
                    reshufflePlaylist();
                    break;
                }
                popShuffleQueue();
                nextQueued = false; 
                startPlaybackAt(currentIndex);
                break;
            default:
                break;
        }
    }
    
    public static void callLoadAutoCrossfadeTime(AndroidActivity activity)
    {
        activity.loadAutoCrossfadeTime();
    }
    
    /**
     * Shows the notification when "isNotif" is on (the default) and refreshes the home-screen
     * widgets in every case; a failure while building the notification is printed and does not
     * stop the widget update.
     */
    private void updateNotifications()
    {
        if(prefs.getBoolean("isNotif", true)) 
        {
            try 
            {
               showNotification();
            } 
            catch (Exception e)
            {
               e.printStackTrace();
            }
        }

        updateWidgets();
    }
    
    public static void callLoadAutoCrossfadeType(AndroidActivity activity)
    {
        activity.loadAutoCrossfadeType();
    }
    
    /**
     * Undoes the session setup: stops SessionService, cancels notification 10 (the id
     * showNotification posts with), and unregisters the media button receiver and the remote
     * control client.
     */
    private void tearDownSession() 
    {
        // Stop the foreground session service
        stopService(new Intent(this, SessionService.class));
        
        // Cancel the active notification
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(10);
        
        // Unregister AudioManager hooks
        if(audioManager != null) 
        {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
            audioManager.unregisterRemoteControlClient(remoteClient);
        }
    }
    
    /**
     * Runs the previous-track logic, including the 3000 ms restart rule.
     */
    public static void skipPrevious(AndroidActivity activity)
    {
        activity.playPreviousTrack();
    }
    
    /**
     * Posts notification 10 for the current track with previous, play/pause, next and close
     * buttons, whose broadcasts carry codes 1 to 4 in "notif_action_extra". Before API 23 the
     * buttons sit in a custom RemoteViews layout. From API 23 they are MediaStyle actions, with
     * the first three shown in compact view, and from API 26 the notification goes through channel
     * "CH1". The text is copied from the player's TextViews, so it matches the screen.
     */
    private void showNotification()
    {
        Notification.Builder builder;
        
        // Tapping the body of the notification reopens this activity.
        Intent clickIntent = new Intent(this, AndroidActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
              clickIntent, getPendingIntentFlags());
        
        // One Intent object serves all four buttons; createActionIntent changes its extra and
        // gives each PendingIntent its own request code.
        Intent actionIntent = new Intent(this, AndroidActivity$mediaRx2.class);
        actionIntent.setAction("notif_action");
        
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) // older versions use custom remote views
        {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.big_notification2);
 
            remoteViews.setOnClickPendingIntent(R.id.btnPrevious, createActionIntent(actionIntent, 1));
            remoteViews.setOnClickPendingIntent(R.id.btnPlay, createActionIntent(actionIntent, 2));
            remoteViews.setOnClickPendingIntent(R.id.btnNext, createActionIntent(actionIntent, 3));
            remoteViews.setOnClickPendingIntent(R.id.btnDelete, createActionIntent(actionIntent, 4));
            remoteViews.setTextViewText(R.id.textSongName, songTitleView.getText());
            remoteViews.setTextViewText(R.id.textAlbumName, songAlbumView.getText());
            remoteViews.setTextViewText(R.id.textArtistName, songArtistView.getText());
            remoteViews.setImageViewBitmap(R.id.imageViewAlbumArt, albumArtBitmap);
 
            builder = new Notification.Builder(this);
            builder.setContentIntent(pendingIntent)
                      .setContent(remoteViews)
                      .setSmallIcon(R.drawable.noticon);
            notificationManager.notify(10, builder.build());
        } 
        else // newer versions use media style actions
        {
                  Notification.Action prevAction, playAction, nextAction, cancelAction;
                  
                  if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                  {
                      builder = new Notification.Builder(this);
                  } 
                  else                     // notification channels from Oreo on
                  {
                      // Creating a channel whose id already exists does not add a second one, so
                      // this can run on every update; low importance posts it without sound.
                      NotificationChannel notificationChannel = new NotificationChannel("CH1",
                              "Main Notification", NotificationManager.IMPORTANCE_LOW);
                      
                      notificationManager.createNotificationChannel(notificationChannel);
                      builder = new Notification.Builder(this, "CH1");
                      builder.setColorized(true).setColor(resources.getColor(R.color.notif_main, null));
                  }
                  
                  prevAction   = new Notification.Action.Builder(Icon.createWithResource(this,
                               R.drawable.img_prev), null, createActionIntent(actionIntent, 1)).build();
                  playAction   = new Notification.Action.Builder(Icon.createWithResource(this,
                               R.drawable.img_play_pause), null, createActionIntent(actionIntent, 2)).build(); 
                  nextAction   = new Notification.Action.Builder(Icon.createWithResource(this,
                               R.drawable.img_next), null, createActionIntent(actionIntent, 3)).build(); 
                  cancelAction = new Notification.Action.Builder(Icon.createWithResource(this,
                               R.drawable.img_close), null, createActionIntent(actionIntent, 4)).build(); 
                  
                  // The track counter text, such as "3/10", becomes the sub-text.
                  builder.setContentIntent(pendingIntent).setContentTitle(songTitleView.getText()).setContentText(songArtistView.getText())
                          .setSmallIcon(R.drawable.noticon).addAction(prevAction).addAction(playAction)
                          .addAction(nextAction).addAction(cancelAction)
                          .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0,1,2))               
                          .setSubText(trackCountView.getText());
                  
                  // When no art was decoded, the large icon falls back to a bundled drawable.
                  if(albumArtBitmap == null) 
                  {
                      builder.setLargeIcon(Icon.createWithResource(this, R.drawable.adele2));
                  } 
                  else 
                  {
                      builder.setLargeIcon(albumArtBitmap);
                  }
                  
                  notificationManager.notify(10, builder.build());
        }
    }
    
    public static void callPlayLastTrack(AndroidActivity activity)
    {
        activity.playLastTrack();
    }

    /**
     * FLAG_IMMUTABLE exists from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
     * registerRemoteControl makes its own check and adds it only above API 30.
     */
    private int getPendingIntentFlags() 
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT :
                         PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }
    
    public static void callPlayFirstTrack(AndroidActivity activity)
    {
        activity.playFirstTrack();
    }
    
    public static ImageButton getShareButton(AndroidActivity activity)
    {
        return activity.shareButton;
    }

    /**
     * Asks each widget provider to redraw by sending it ACTION_APPWIDGET_UPDATE with all of its
     * current widget ids. The "hasWidget" and "hasWidget2" preferences gate the two providers, and
     * any exception is printed.
     */
    private void updateWidgets() 
    {
        try 
        {
            if(prefs.getBoolean("hasWidget", false)) 
            {
               Intent intent1 = new Intent(this, MyWidgetProvider.class);
               intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
               
               int ids1[] = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), MyWidgetProvider.class));
               
               intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids1);
               sendBroadcast(intent1);
            }

            if(prefs.getBoolean("hasWidget2", false)) 
            {
               Intent intent2 = new Intent(this, MyWidgetProvider2.class);
               intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
               
               int ids2[] = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), MyWidgetProvider2.class));
               
               intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
               sendBroadcast(intent2);
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();               
        }
    }
    
    public static ImageButton getInfoButton(AndroidActivity activity)
    {
        return activity.infoButton;
    }
    
    /**
     * Registers the two runtime receivers, then the remote control client. mediaButtonReceiver
     * must exist before registerRemoteControl, which builds its ComponentName from that receiver's
     * class. "notif_action" matches the action set on the notification button intents.
     */
    private void registerReceivers()
    {
        headsetReceiver      = new HeadsetReceiver(this);
        mediaButtonReceiver = new AndroidActivity$mediaRx2();
        
        IntentFilter intentFilterReceiver = new IntentFilter();
        IntentFilter intentFilterButton   = new IntentFilter();
        
        intentFilterReceiver.addAction(AudioManager.ACTION_HEADSET_PLUG); 
        intentFilterReceiver.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilterReceiver.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilterReceiver.addAction("fis9pl");
        intentFilterButton.addAction(Intent.ACTION_MEDIA_BUTTON);
        intentFilterButton.addAction("notif_action");

        registerReceiver(headsetReceiver, intentFilterReceiver);                     
        registerReceiver(mediaButtonReceiver, intentFilterButton);

        registerRemoteControl();
    }
    
    public static HashMap getCurrentSong(AndroidActivity activity)
    {
        return activity.currentSong;
    }
    
    /**
     * Registers the media button receiver and a RemoteControlClient once; while remoteClient is
     * set, later calls do nothing. The client's PendingIntent targets the same receiver component,
     * and the flags advertise previous, play/pause, next, play, pause and stop. Exceptions are
     * ignored; one thrown before remoteClient is assigned leaves it null, so a later call tries
     * again.
     */
    private void registerRemoteControl()
    {
        try 
        {
            if(remoteClient == null) 
            {        
               mediaButtonComponent = new ComponentName(this,
                       mediaButtonReceiver.getClass().getName());
               audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);

               Intent targetIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
               targetIntent.setComponent(mediaButtonComponent);
               
               // FLAG_IMMUTABLE is added only above API 30 here.
               PendingIntent remoteIntent = PendingIntent.getBroadcast(this, 0, targetIntent,
                       Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                               ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                               : PendingIntent.FLAG_UPDATE_CURRENT);

               remoteClient = new RemoteControlClient(remoteIntent);
               
               audioManager.registerRemoteControlClient(remoteClient);
               remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                       RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                       RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                       RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                       RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                       RemoteControlClient.FLAG_KEY_MEDIA_STOP);
            }          
        }
        catch(Exception e) {}
    }
    
    public static ImageButton getRepeatButton(AndroidActivity activity)
    {
        return activity.repeatButton;
    }
    
    /**
     * Rebuilds the audio effects on mediaPlayer1's session and restores the saved settings. Each
     * effect is created in its own try, so one the device rejects leaves the others usable; the
     * failed field stays as it was before the call. The equaliser band levels are restored 250 ms
     * later by RestoreEqualizerTask, after bandLevels has been reset.
     */
    private void initAudioEffects()
    {            
        // The old equaliser is released first because a new one is created on the same session.
        if (equalizer != null) {equalizer.release(); equalizer = null;}
        
        try 
        {
            // Priority Integer.MAX_VALUE asks for control of the effect ahead of other users of
            // the same session.
            equalizer = new Equalizer(Integer.MAX_VALUE, mediaPlayer1.getAudioSessionId());
        } 
        catch (IllegalArgumentException e) 
        {e.printStackTrace();} 
        catch (UnsupportedOperationException e) 
        {e.printStackTrace();} 
        catch (IllegalStateException e) 
        {e.printStackTrace();} 
        catch (RuntimeException e) 
        {e.printStackTrace();}
               
        try 
        {
            virtualizer = new Virtualizer(Integer.MAX_VALUE, mediaPlayer1.getAudioSessionId());
        } 
        catch (IllegalArgumentException e) 
        {e.printStackTrace();} 
        catch (UnsupportedOperationException e) 
        {e.printStackTrace();} 
        catch (IllegalStateException e) 
        {e.printStackTrace();}
        catch (RuntimeException e) 
        {e.printStackTrace();}

        try 
        {
            bassBoost = new BassBoost(Integer.MAX_VALUE, mediaPlayer1.getAudioSessionId());
        } 
        catch (IllegalArgumentException e) 
        {e.printStackTrace();} 
        catch (UnsupportedOperationException e) 
        {e.printStackTrace();}
        catch (IllegalStateException e) 
        {e.printStackTrace();}
        catch (RuntimeException e) 
        {e.printStackTrace();}
        
        try 
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) 
                loudnessEnhancer = new LoudnessEnhancer(mediaPlayer1.getAudioSessionId());
        } 
        catch (IllegalArgumentException e) 
        {e.printStackTrace();} 
        catch (UnsupportedOperationException e) 
        {e.printStackTrace();}
        catch (IllegalStateException e) 
        {e.printStackTrace();}
        catch (RuntimeException e) 
        {e.printStackTrace();}  
               
        if (virtualizer != null) 
        {
            virtualizer.setEnabled(true);
            virtualizer.setEnabled(false);
        }
        
        if(loudnessEnhancer != null) 
        {
            try 
            {
               // A "currAmp2" value of 15, the default, leaves the loudness enhancer off; any
               // other value enables it with the target gain stored in "currAmp".
               if(prefs.getInt("currAmp2", 15) != 15) 
               {
                   loudnessEnhancer.setEnabled(true);
                   loudnessEnhancer.setTargetGain(prefs.getInt("currAmp", 0));
               }
            } 
            catch (IllegalArgumentException e) 
            {e.printStackTrace();} 
            catch (UnsupportedOperationException e) 
            {e.printStackTrace();}
            catch (IllegalStateException e) 
            {e.printStackTrace();}
            catch (RuntimeException e) 
            {e.printStackTrace();}
        }
        
        // bandLevels is emptied here, so getBandLevel reads every slider as 0 until the delayed
        // restore fills it.
        bandCount = 10;
        bandLevels   = new Integer[bandCount];
        
        mainHandler.postDelayed(new RestoreEqualizerTask(AndroidActivity.this), 250L);
        
        // reload last used audio settings
        if(prefs.getBoolean("checked1", false))  
        {
            // With "checked1" on, the saved pan is applied to both players, since either may be
            // the one playing, and copied into volumeLeft and volumeRight.
            mediaPlayer1.setVolume(prefs.getFloat("panL", 1.0f), prefs.getFloat("panR", 1.0f));        
            mediaPlayer2.setVolume(prefs.getFloat("panL", 1.0f), prefs.getFloat("panR", 1.0f));
            panLeft  = prefs.getFloat("panL", 1.0f);
            panRight = prefs.getFloat("panR", 1.0f);
            volumeLeft  = panLeft;
            volumeRight = panRight;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
                fxLabel.setTextColor(getColor(R.color.eq_text_pressed));
        }
        
        if(virtualizer != null && virtualizer.hasControl())
        {
            if(prefs.getBoolean("checked2", false))  // 3D sound
            {
                virtualizer.setEnabled(true);
                // The saved level is multiplied by 100 into the 0 to 1000 strength range, so a
                // level of 6 gives 600.
                virtualizer.setStrength((short)(prefs.getInt("vr_level", 0)*100));        
               
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) 
                {
                    // forceVirtualizationMode needs API 22. "currPreset1" 0, 1 and 2 select auto,
                    // binaural and transaural; other values leave the mode unchanged.
                    switch(prefs.getInt("currPreset1", 0)) 
                    {
                        case 0:
                            virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_AUTO);
                            break;
                        case 1:
                            virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_BINAURAL);
                            break;
                        case 2:
                            virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_TRANSAURAL);
                            break;
                        default:
                            break;
                    }
                }     
                
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)     
                    fxLabel.setTextColor(getColor(R.color.eq_text_pressed));
            }
        }            
               
        if(prefs.getBoolean("checked1a", false))  // Bass Boost
        {
            if(bassBoost != null && bassBoost.hasControl())
            {
                bassBoost.setEnabled(true);
                // Same times-100 scaling as the virtualizer. An effect without control is left
                // alone, but fxLabel is still coloured.
                bassBoost.setStrength((short)(prefs.getInt("bb_level", 0)*100));
            }
         
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)     
                fxLabel.setTextColor(getColor(R.color.eq_text_pressed));
        }
    }
    
    public static int getRepeatMode(AndroidActivity activity)
    {
        return activity.repeatMode;
    }
    
    /**
     * Parses "mc_type", defaulting to the current transitionType, into three fields: 1 enables the
     * transition without fade-out, 2 enables it with fade-out, and anything else disables it. A
     * non-numeric value throws NumberFormatException to the caller.
     */
    private void loadTransitionSettings()
    {
        switch(Integer.parseInt(prefs.getString("mc_type", "" + transitionType))) 
        {
            case 1: 
                transitionType       = 1;
                transitionEnabled    = true;
                transitionFadeOut    = false;
                break;
            case 2:
                transitionFadeOut    = true;
                transitionEnabled    = true;
                transitionType       = 2;
                break;
            default:
                transitionType       = 0;
                transitionEnabled    = false;
                transitionFadeOut    = false;
                break;
        }
    }
    
    /**
     * Request codes 1 to 4 keep the four PendingIntents apart, because Intents that differ only in
     * extras count as equal; FLAG_UPDATE_CURRENT then writes this call's extra into the matching
     * one.
     */
    private PendingIntent createActionIntent(Intent actionIntent, int notificationType) 
    {
        actionIntent.putExtra("notif_action_extra", notificationType);
        
        return PendingIntent.getBroadcast(this, notificationType, actionIntent,
             getPendingIntentFlags()); 
    }
    
    public static SharedPreferences getPrefs(AndroidActivity activity)
    {
        return activity.prefs;
    }
    
    /**
     * Static pass-through to the private formatDuration.
     */
    public static String formatDuration(AndroidActivity activity, Long milliseconds)
    {
        return activity.formatDuration(milliseconds);
    }
    
    /**
     * Formats milliseconds as m:ss, or as h:m:ss from one hour on; seconds are padded to two
     * digits but minutes are not. 185000 gives "3:05", and 3725000 is 1 h, 2 min and 5 s, giving
     * "1:2:05". A null input returns null.
     */
    private String formatDuration(Long milliseconds) 
    {
        String duration = null;
        
        if(milliseconds != null) 
        {
            String secString = null;
            long seconds = (milliseconds/1000)%60;    
            long minutes = (milliseconds/(1000*60))%60;
            long hours   = milliseconds/(1000*60*60);
            
            if(seconds < 10) // single digit format
            {
                secString = "0" + seconds;
            } 
            else             // two digit format
            {
                secString = seconds + "";
            }
            
            if(hours > 0) 
            {
                duration = hours + ":" + minutes + ":" + secString;
            } 
            else // just displaying mins and seconds
            {
                duration = minutes + ":" + secString;
            }
        }
        
        return duration;
    }
    
    /**
     * Scrolls the library so the chosen section (its header plus any shown content) sits centred
     * in the space below the mini bar and the tabs. Section ids: 1 tracks, 2 albums, 3 artists, 5
     * page bottom, 10 genres, 14 top of the list panel, 15 recents. Any other id does nothing.
     */
    private void scrollToSection(int sectionId) 
    {        
        // Space left for the library: the list panel's height minus the mini bar and the tab row.
        int screenHeight = listPanel.getHeight() - (miniBar.getHeight() + songsTab.getHeight());
        switch(sectionId)
        {
            case 1:
            {
               boolean shown = tracksList.isShown();
               int contentHeight = tracksList.getHeight();
               // Centring offset, half of the space the header and any visible content leave free.
               // With 1500 px free, a 100 px header and a 900 px list, the offset is 250, so the
               // header lands 250 px below the top of the scroll view.
               int scrollY = (screenHeight - ((!shown ? 0 : contentHeight) + tracksHeader.getHeight())) / 2;
               // no centering offset in landscape while the content is shown
               int offset = landscape && shown ? 0 : scrollY;
               mainScroll.smoothScrollTo(0, tracksHeader.getTop() - offset);
               break;
            }
            case 2:
            {
               boolean shown = albumsContainer.isShown();
               int contentHeight = albumsContainer.getHeight();
               int scrollY = (screenHeight - ((!shown ? 0 : contentHeight) + albumsHeader.getHeight())) / 2;
               int offset = landscape && shown ? 0 : scrollY;
               mainScroll.smoothScrollTo(0, albumsHeader.getTop() - offset);
               break;
            }
            case 3:
            {
               boolean shown = artistsContainer.isShown();
               int contentHeight = artistsContainer.getHeight();
               int scrollY = (screenHeight - ((!shown ? 0 : contentHeight) + artistsHeader.getHeight())) / 2;
               int offset = landscape && shown ? 0 : scrollY;
               mainScroll.smoothScrollTo(0, artistsHeader.getTop() - offset);
               break;
            }
            case 5:
            {
               // Case 5 scrolls to the end of the page.
               mainScroll.fullScroll(View.FOCUS_DOWN);
               break;
            }
            case 10:
            {
               boolean shown = genresContainer.isShown();
               int contentHeight = genresContainer.getHeight();
               int scrollY = (screenHeight - ((!shown ? 0 : contentHeight) + genresHeader.getHeight())) / 2;
               int offset = landscape && shown ? 0 : scrollY;
               mainScroll.smoothScrollTo(0, genresHeader.getTop() - offset);
               break;
            }
            case 14:
               mainScroll.smoothScrollTo(0, listPanel.getTop());
               break;           
            case 15:
            {
               // Same centring for the recents header, but this case has no landscape exception.
               boolean shown = recentsGrid.isShown();
               int contentHeight = recentsGrid.getHeight();
               int visibleHeight = !shown ? 0 : contentHeight;
               mainScroll.smoothScrollTo(0, recentsHeader.getTop() - (screenHeight - (visibleHeight + recentsHeader.getHeight())) / 2);
               break;
            }
            default:
               break;
        }
    }
    
    /**
     * Stores one slider's level and writes the merged level of its pair to the Equalizer. Sliders
     * 2k and 2k+1 form a pair, and pos/2 is integer division before the ceil, so sliders 6 and 7
     * both set band 3. Each level is bent by sfFactor, worked out from the moved slider's
     * position, before the sum is divided by bandDivisor and rounded up.
     */
    private void setBandLevelFor(int pos, int level) 
    {
        bandLevels[pos] = level;
        
        double lbLevel  = 0.0;
        double hbLevel  = 0.0;
        // sfFactor is (bandCount/2 - pos)/12. With 10 sliders it is 5/12 at pos 0 and falls to
        // -4/12 at pos 9, so scale and invScale are furthest apart at the low end.
        double sfFactor = (bandCount / 2.0 - pos) / 12.0;
        double invScale = 1 - sfFactor;
        double scale    = 1 + sfFactor;
        
        // two slider bands are merged into one equalizer band
        if((pos+1)%2 == 0)
        {
            lbLevel = getBandLevel(pos - 1);
            hbLevel = getBandLevel(pos);
        } 
        else
        {
            lbLevel = getBandLevel(pos);
            hbLevel = getBandLevel(pos + 1);
        }
        
        // The pair's lower slider is multiplied by scale when positive and divided by invScale
        // when negative; the higher slider gets the reverse. At pos 1 with sliders 0 and 1 at 300
        // and 600, sfFactor is 1/3, so 300 times 4/3 is 400 and 600 divided by 4/3 is 450; (400 +
        // 450) / 2.2 rounds up to 387 on band 0.
        if(lbLevel > 0) 
        {
            lbLevel *= scale;
        }
        else 
        {
            lbLevel /= invScale;
        }
        if(hbLevel > 0) 
        {
            hbLevel /= scale;    
        }
        else 
        {
            hbLevel *= invScale;
        }
        // Failures from the Equalizer are printed; the slider value stays stored in bandLevels
        // either way.
        try 
        {
            if(equalizer != null) 
            {   // equalizer band level in millibels
                equalizer.setBandLevel((short)Math.ceil(pos/2), (short)Math.ceil((hbLevel + lbLevel)/bandDivisor));    
            }
        } 
        catch (IllegalArgumentException e) 
        {e.printStackTrace();} 
        catch (UnsupportedOperationException e) 
        {e.printStackTrace();}
        catch (IllegalStateException e) 
        {e.printStackTrace();}
        catch (RuntimeException e) 
        {e.printStackTrace();}
    }
    
    /**
     * Makes trackList follow the grid's check state at position: a checked item's map is added,
     * and an unchecked one is removed by equality. Two calls for the same checked position add the
     * map twice. The setItemChecked calls re-apply the state that was just read.
     */
    private void toggleGridSelection(int position, GridView list, ArrayList listItems, ArrayList trackList)
    {
        try
        {
            if (list.isItemChecked(position)) 
            {
                trackList.add((HashMap)listItems.get(position));
                list.setItemChecked(position, true);
            } 
            else 
            {
                trackList.remove(listItems.get(position));
                list.setItemChecked(position, false);
            }
        }
        catch(NullPointerException e)
        {e.printStackTrace();}    
    }
    
    /**
     * List version of toggleGridSelection, with the same add, remove and repeat behaviour.
     */
    private void toggleListSelection(int position, ListView listv, ArrayList listItems, ArrayList trackList)
    {
        try
        {
            if (listv.isItemChecked(position)) 
            {
                trackList.add((HashMap)listItems.get(position));
                listv.setItemChecked(position, true);
            } 
            else 
            {
                trackList.remove(listItems.get(position));
                listv.setItemChecked(position, false);
            }
        }
        catch(NullPointerException e)
        {e.printStackTrace();}     
    }
    
    /**
     * Reacts to Bluetooth ACL connects and disconnects from audio device classes, and only while
     * the activity is running. Both directions act by clicking playButton, which runs its click
     * listener, so each first checks the playing state. With "isBtOut", a disconnect clicks only
     * if something plays and no wired headset is on; with "isBtIn", a connect clicks only if
     * nothing plays.
     */
    private void handleBluetoothConnection(Intent intent, boolean connected) 
    {
        if(AndroidActivity.appRunning) 
        {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothClass devClass = device.getBluetoothClass();
            if(devClass != null) 
            {
                int deviceClass = devClass.getDeviceClass();
                // audio/video device classes
                if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO || 
                             deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER || 
                             deviceClass == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED) 
                {
                    if(!connected) 
                    {
                        if(prefs.getBoolean("isBtOut", false))  // pause on bluetooth disconnected
                        {
                            if(isAnyPlaying() && !audioManager.isWiredHeadsetOn()) 
                            {
                                playButton.callOnClick();
                            }
                        }
                    } 
                    else 
                    {
                        if(prefs.getBoolean("isBtIn", false))  // play on bluetooth connected
                        {
                            if(!isAnyPlaying()) 
                            {
                                playButton.callOnClick();       
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Unchecks positions 0 up to the number of child views, then clearChoices drops every
     * remaining choice; any exception, such as a null grid, is printed.
     */
    private void clearGridChecks(GridView list) 
    {
        try 
        {
            int totalItems = list.getChildCount();
            for(int i = 0; i < totalItems; i++) 
            {
                list.setItemChecked(i, false); 
            }
            list.clearChoices();
        } 
        catch(Exception e) 
        {e.printStackTrace();}
    }
    
    /**
     * Picks the touch listener for a grid inside the scrolling page. An empty grid gets
     * GridTouchListener. Otherwise the first item is measured and the content height passed to
     * NestedGridTouchListener is (item height + spacing) times (count/2 + 1), two items to a row
     * plus one row. A 300 px item, 10 px spacing and 7 items give 310 times 4, 1240 px.
     */
    private void setGridTouchListener(GridView grid, int panelHeight, int itemCount) 
    { 
        if(itemCount == 0) 
        {
            grid.setOnTouchListener(new GridTouchListener(AndroidActivity.this));              
        } 
        else 
        {
            // getView(0, null, grid) inflates a separate first item just for measuring, with no
            // limit on its height.
            View gridItem = grid.getAdapter().getView(0, null, grid);
            gridItem.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
            
            int viewHeight = (gridItem.getMeasuredHeight() + grid.getVerticalSpacing()) * ((itemCount/2) + 1);
            
            grid.setOnTouchListener(new NestedGridTouchListener(this, viewHeight, panelHeight, grid, itemCount));   
        }
    }
    
    /**
     * Sets the column count and the container's height; the height takes effect at the next
     * layout, which the callers request.
     */
    private void setGridColumns(GridView grid, RelativeLayout container, int columnCount, int itemHeight) 
    {
        grid.setNumColumns(columnCount);
        container.getLayoutParams().height = itemHeight;
    }
    
    /**
     * Loads the current song's album art into the view through Glide as RGB_565, which takes half
     * the memory of ARGB_8888. The memory and disk caches are skipped, so the art is decoded again
     * on each call. On error the view gets a bundled drawable, and with no current song nothing
     * happens.
     */
    private void loadAlbumArt(ImageView albumArtView) 
    {
        if(currentSong != null && !currentSong.isEmpty()) 
        {
            Uri albumArtUri = ContentUris.withAppendedId(this.albumArtUri, (long)currentSong.get("songID"));
            Glide.with(this)
                    .load(albumArtUri)
                    .asBitmap()
                    .error(R.drawable.adele2)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(albumArtView);
        }
    }
    
    /**
     * Draws a dim, muted copy of the art, scaled to cover the screen, into a screen-sized bitmap
     * and sets it as the view's background; null art clears the background. The scale is the
     * larger of the width and height ratios times 1.3: a 500 px square on a 1080 by 1920 screen
     * gets 1920/500 = 3.84, then 4.992, so the 2496 px square is cropped at the sides.
     */
    private void setBlurredBackground(ImageView backBlurView, Bitmap albumArt) 
    {      
        if(albumArt == null) 
        {
            backBlurView.setBackground(null);
        } 
        else 
        {
            Bitmap bitmap2;
            int deviceWidth  = resources.getDisplayMetrics().widthPixels;
            int deviceHeight = resources.getDisplayMetrics().heightPixels;            
            int bitmapWidth  = albumArt.getWidth();
            int bitmapHeight = albumArt.getHeight();
            
            float scaleFactor = Math.max((float)deviceWidth/bitmapWidth, (float)deviceHeight/bitmapHeight);
            scaleFactor *= 1.3f;
            Paint mPaint = null;
            
            try 
            {
               // If the full-screen ARGB bitmap cannot be allocated, the Error is caught and the
               // background stays empty.
               bitmap2   = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888);
            } 
            catch (Error e) // out of memory
            {
               bitmap2 = null;
               e.printStackTrace();
               backBlurView.setBackground(null);
               return;
            }
            
            Canvas canvasRef = new Canvas(bitmap2);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            
            // desaturate and darken the art
            ColorMatrix saturationMatrix = new ColorMatrix();
            // Saturation 0.7, then red, green and blue multiplied by 0.2 with alpha kept, gives a
            // dark, muted image.
            saturationMatrix.setSaturation(0.7f);
            
            ColorMatrix scaleMatrix = new ColorMatrix();
            scaleMatrix.setScale( 0.2f , 0.2f, 0.2f, 1.0f );
            
            saturationMatrix.postConcat( scaleMatrix );
            
            mPaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
            
            Matrix mat = new Matrix();
            // Moves the art's centre to the origin, scales it there, then moves it to the screen's
            // centre, so it stays centred as it grows.
            mat.setTranslate(-bitmapWidth/2, -bitmapHeight/2);
            mat.postScale(scaleFactor, scaleFactor);
            mat.postTranslate(deviceWidth/2, deviceHeight/2);
            canvasRef.drawBitmap(albumArt, mat, mPaint);
            
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap2);
            backBlurView.setBackground(drawable); 
        }
    }   
    
    /**
     * An enlarged flag means the taller height, baseHeight plus half of extraHeight, matching case
     * 0 of the toggle methods. Base 800 and extra 400 give 1000.
     */
    private void setLayoutHeight(LinearLayout itemView, boolean isEnlarged) 
    {
        if(isEnlarged) 
        {
            itemView.getLayoutParams().height = (baseHeight + (extraHeight/2));
        } 
        else 
        {
            itemView.getLayoutParams().height = (baseHeight);
        }
    }
    
    /**
     * List version of clearGridChecks.
     */
    private void clearListChecks(ListView listView) 
    {
        try 
        {
            int totalItems = listView.getChildCount();
            for(int i = 0; i < totalItems; i++) 
            {
                listView.setItemChecked(i, false);
            }
            listView.clearChoices();
        } 
        catch(Exception e) 
        {e.printStackTrace();}
    }
    
    /**
     * Same choice as setGridTouchListener for a list. The content height is (item height +
     * divider) times the item count, so a 120 px row with 1 px dividers and 50 rows gives 6050 px.
     */
    private void setListTouchListener(ListView listView, int panelHeight, int itemCount) 
    {
        if(itemCount == 0) 
        {
            listView.setOnTouchListener(new ListTouchListener(AndroidActivity.this));              
        } 
        else 
        {
            View listItem = listView.getAdapter().getView(0, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
            
            int viewHeight = (listItem.getMeasuredHeight() + listView.getDividerHeight()) * itemCount;
            
            listView.setOnTouchListener(
                    new NestedListTouchListener(this, viewHeight, panelHeight, listView, itemCount));   
        }
    }
    
    /**
     * Changes the divisor for merged equaliser levels; only later setBandLevelFor calls use the
     * new value.
     */
    public static void setBandDivisor(AndroidActivity activity, double bandDivisor)
    {
        activity.bandDivisor = bandDivisor;
    }
    
    public static void setVolumeLeft(AndroidActivity activity, float volumeLeft)
    {
        activity.volumeLeft = volumeLeft;
    }
    
    /**
     * updateTrackInfo ignores position and reads currentSong, so updateSelection or setCurrentSong
     * must run first.
     */
    public static void callUpdateTrackInfo(AndroidActivity activity, int position)
    {
        activity.updateTrackInfo(position);
    }
    
    /**
     * Pass-through to resizeColumns; an oppositeWidth of -1 leaves the song lists at MATCH_PARENT.
     */
    public static void callResizeColumns(AndroidActivity activity, int columnWidth, int oppositeWidth)
    {
        activity.resizeColumns(columnWidth, oppositeWidth);
    }
    
    public static void callToggleGridSelection(AndroidActivity activity, int position, GridView list, ArrayList listItems,
            ArrayList trackList)
    {
        activity.toggleGridSelection(position, list, listItems, trackList);
    }
    
    public static void callToggleListSelection(AndroidActivity activity, int position, ListView listv, ArrayList listItems,
            ArrayList trackList)
    {
        activity.toggleListSelection(position, listv, listItems, trackList);
    }
    
    public static void handleBluetoothConnection(AndroidActivity activity, Intent intent, boolean connected)
    {
        activity.handleBluetoothConnection(intent, connected);
    }
    
    public static void setEditor(AndroidActivity activity, SharedPreferences.Editor editor)
    {
        activity.editor = editor;
    }
    
    public static void setTracksListState(AndroidActivity activity, Parcelable tracksListState)
    {
        activity.tracksListState = tracksListState;
    }
    
    public static void callClearGridChecks(AndroidActivity activity, GridView list)
    {
        activity.clearGridChecks(list);
    }
    
    public static void callSetGridTouchListener(AndroidActivity activity, GridView grid, int panelHeight, int itemCount)
    {
        activity.setGridTouchListener(grid, panelHeight, itemCount);
    }
    
    public static void callLoadAlbumArt(AndroidActivity activity, ImageView albumArtView)
    {
        activity.loadAlbumArt(albumArtView);
    }
    
    public static void callSetBlurredBackground(AndroidActivity activity, ImageView backBlurView, Bitmap albumArt)
    {
        activity.setBlurredBackground(backBlurView, albumArt);
    }
    
    public static void clearListChoices(AndroidActivity activity, ListView listView)
    {
        activity.clearListChecks(listView);
    }
    
    public static void callSetListTouchListener(AndroidActivity activity, ListView listView, int panelHeight, int itemCount)
    {
        activity.setListTouchListener(listView, panelHeight, itemCount);
    }
    
    /**
     * Shares the file at the given path through ACTION_SEND.
     */
    public static void shareSong(AndroidActivity activity, String currentFile)
    {
        activity.shareFile(currentFile);
    }
    
    public static void callShowToast(AndroidActivity activity, String track, String path)
    {
        activity.showToast(track, path);
    }
    
    /**
     * Copies trackList into a new playlist and rebuilds the shuffle queue when shuffle is on; the
     * static setPlaylist further down assigns the list as it is.
     */
    public static void callSetPlaylist(AndroidActivity activity, ArrayList trackList)
    {
        activity.setPlaylist(trackList);
    }
    
    public static void callShowTrackDetails(AndroidActivity activity, ArrayList list, int position)
    {
        activity.showTrackDetails(list, position);
    }
    
    /**
     * Plays list from position as the new playlist; a position at or past the list size does
     * nothing.
     */
    public static void playListAt(AndroidActivity activity, ArrayList list, int listTypeConstant, int position)
    {
        activity.playListAt(list, listTypeConstant, position);
    }
    
    public static void callSelectCurrentSong(AndroidActivity activity, ArrayList trackList, ListView list)
    {
        activity.selectCurrentSong(trackList, list);
    }
    
    public static void playRandomFromList(AndroidActivity activity, ArrayList trackList, ListView listView,
            GridView gridView, boolean isGridView)
    {
        activity.playRandomFromList(trackList, listView, gridView, isGridView);
    }
    
    public static void showItemMenu(AndroidActivity activity, ArrayList list, boolean isGrid, GridView gridView,
            ListView listView, View view, int position)
    {
        activity.showSongPopupMenu(list, isGrid, gridView, listView, view, position);
    }
    
    /**
     * Replaces currentSong without touching playlist or currentIndex.
     */
    public static void setCurrentSong(AndroidActivity activity, HashMap currentSong)
    {
        activity.currentSong = currentSong;
    }
    
    public static void setSongQuery(AndroidActivity activity, MediaSongQuery songQuery)
    {
        activity.songQuery = songQuery;
    }
    
    public static void setAudioFocusLost(AndroidActivity activity, boolean audioFocusLost)
    {
        activity.audioFocusLost = audioFocusLost;
    }
    
    private void shareFile(String currentFile) 
    {  
        try 
        {
            File shareFile = new File(currentFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");
            Uri fileUri = Uri.fromFile(shareFile);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
            {
               fileUri = FileProvider.getUriForFile(this, getPackageName(), shareFile);
               intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }    
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(intent);
        } 
        catch (Exception e)
        {e.printStackTrace();}
    }
    
    /**
     * Shows track, with path on a second line when one is given, as a short toast; nothing is
     * shown once the activity is finishing.
     */
    private void showToast(String track, String path) 
    {        
        if(!isFinishing()) 
        {
            try 
            {
                String displayText = track + "\n" + path;
                
                 if(path == null)
                     displayText = "" + track;
                
                 Toast.makeText(getApplicationContext(), displayText, Toast.LENGTH_SHORT).show();
 
            } 
            catch (Exception e)
            {e.printStackTrace();}    
        }
    }
    
    /**
     * Keeps a section's saved state in step with the orientation. In landscape a stored 0 becomes
     * 1; otherwise a stored 1 becomes 0 when the section is not enlarged. A stored 2, the closed
     * state, is never changed here. In landscape a stored 1 with enlarged false falls to the
     * second branch and becomes 0.
     */
    private void setPrefFlag(String prefKey, boolean enlarged) 
    {
        if(landscape && prefs.getInt(prefKey, 0) == 0)
        {
            editor = prefs.edit();
            editor.putInt(prefKey, 1);
            editor.apply();
        } 
        else if(!enlarged && prefs.getInt(prefKey, 0) == 1)
        {
            editor = prefs.edit();
            editor.putInt(prefKey, 0);
            editor.apply();
        }
    }
    
    /**
     * Inserts the tracks right after the current one. Each goes in at currentIndex + 1, so A, B, C
     * end up as current, C, B, A. preloadNextTrack then loads the new next track onto the idle
     * player. With an empty playlist the tracks become the playlist and the first starts. Shuffle
     * is switched off first in both cases.
     */
    private void playNext(ArrayList trackList)
    {
        if(trackList.isEmpty()) 
        {
            showToast("select atleast 1 track to play next", null);
        } 
        else 
        {
            clearShuffleIfActive();
            
            if(!playlist.isEmpty()) 
            {
                for(int i = 0; i < trackList.size(); i++) 
                {
                    playlist.add((currentIndex + 1), (HashMap)trackList.get(i));
                }
                preloadNextTrack();
            } 
            else 
            {
                currentIndex = 0;
                setPlaylist(trackList);
                startPlaybackAt(currentIndex);
            }
            
            int trackCount = trackList.size();
            
            if(trackCount > 1) 
                showToast(trackCount + " tracks to play Next", null);
            else 
                showToast(trackCount + " track to play Next", null);
        }
    }
    
    /**
     * Plays a whole list from its first entry. updateLabelColor runs before listType is
     * overwritten, because it compares the new type with the old one.
     */
    private void playList(ArrayList list, int listTypeConstant) 
    {
        if(list.isEmpty()) 
        {
            showToast("select atleast 1 track to play", null);
        } 
        else 
        {
            clearShuffleIfActive();            
            updateLabelColor(listTypeConstant);
            listType = listTypeConstant;
            currentIndex = 0;
            setPlaylist(list);
            startPlaybackAt(currentIndex);
        }
    }

    /**
     * Like playList but starts at position; out-of-range positions do nothing.
     * resetShuffleIfNewSource and updateLabelColor both compare with the old listType, so they
     * must run before it is reassigned.
     */
    private void playListAt(ArrayList list, int listTypeConstant, int position) 
    {
        if(position < list.size()) 
        {
            resetShuffleIfNewSource(listTypeConstant);            
            updateLabelColor(listTypeConstant);
            listType = listTypeConstant;
            currentIndex = position;
            setPlaylist(list);
            startPlaybackAt(currentIndex);
        }
    }
    
    /**
     * Checks the row of the current song. HashMap equality compares contents, so a map from
     * another list with the same keys and values counts as a match.
     */
    private void selectCurrentSong(ArrayList trackList, ListView list) 
    {
        if(trackList.contains(currentSong)) 
        {
            try 
            {
               list.setItemChecked(trackList.indexOf(currentSong), true);
            } 
            catch (Exception e)
            {e.printStackTrace();        }
        }
    }
    
    /**
     * Picks a random row and clicks it with performItemClick, which runs the view's item click
     * listener as a tap would, then turns shuffle on, or rebuilds the queue if it is already on.
     * The queue is built from currentIndex as it stands after the click listener has run.
     */
    private void playRandomFromList(ArrayList trackList, ListView listView, GridView gridView, boolean isGridView) {
        if(trackList.isEmpty()) 
        {
            showToast("no items to play", null);
        } 
        else 
        {
            int trackCount = trackList.size();
            
            if(trackCount > 1) 
            {
               currentIndex = new Random().nextInt(trackCount);
            } 
            else 
            {
               currentIndex = 0;
            }
            
            if(isGridView) 
            {
                gridView.performItemClick(null, currentIndex, -1L);
            } 
            else 
            {
                listView.performItemClick(null, currentIndex, -1L);
            }
            
            if(!shuffleOn) 
            {
               enableShuffle();
            } 
            else 
            {
               buildShuffleQueue();
            }
        }
    }
    
    /**
     * Shows the per-song popup menu anchored at view; SongMenuItemClickListener gets the list, the
     * position and both views.
     */
    private void showSongPopupMenu(ArrayList list, boolean isGrid, GridView gridView, ListView listView, View view, int position) {
          
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(
                new SongMenuItemClickListener(this, isGrid, gridView, position, listView, list));
        
        if(!isFinishing()) 
        {
            popup.show();
        }
    }
    
    public static TextView getTotalDurationLabel(AndroidActivity activity)
    {
        return activity.totalDurationLabel;
    }
    
    public static void callClearAllChecks(AndroidActivity activity)
    {
        activity.clearAllChecks();
    }
    
    public static void callUpdateNotifications(AndroidActivity activity)
    {
        activity.updateNotifications();
    }
    
    public static ImageButton getToggleButton(AndroidActivity activity)
    {
        return activity.toggleButton;
    }
    
    /**
     * Clears searches and detail panels, then reloads every library list.
     */
    public static void refreshLibrary(AndroidActivity activity)
    {
        activity.refreshLibrary();
    }
    
    /**
     * Null when no sleep timer is pending, or after cancelSleepTimer.
     */
    public static Timer getSleepTimer(AndroidActivity activity)
    {
        return activity.sleepTimer;
    }
    
    public static void callInitAudioEffects(AndroidActivity activity)
    {
        activity.initAudioEffects();
    }
    
    public static void callApplyPlayerColor(AndroidActivity activity)
    {
        activity.applyPlayerColor();
    }
    
    public static void callApplyListColor(AndroidActivity activity)
    {
        activity.applyListColor();
    }
    
    public static void callLoadLabelColors(AndroidActivity activity)
    {
        activity.loadLabelColors();
    }
    
    public static void callShowWhatsNewDialog(AndroidActivity activity)
    {
        activity.showWhatsNewDialog();
    }
    
    public static LinearLayout getTracksContainer(AndroidActivity activity)
    {
        return activity.tracksContainer;
    }
    
    public static RelativeLayout getAlbumsContainer(AndroidActivity activity)
    {
        return activity.albumsContainer;
    }
    
    public static RelativeLayout getArtistsContainer(AndroidActivity activity)
    {
        return activity.artistsContainer;
    }
    
    public static LinearLayout getGenresContainer(AndroidActivity activity)
    {
        return activity.genresContainer;
    }
    
    public static LinearLayout getFoldersContainer(AndroidActivity activity)
    {
        return activity.foldersContainer;
    }
    
    public static ListView getGenresList(AndroidActivity activity)
    {
        return activity.genresList;
    }
    
    public static ListView getTracksList(AndroidActivity activity)
    {
        return activity.tracksList;
    }
    
    public static ListView getAlbumSongsList(AndroidActivity activity)
    {
        return activity.albumSongsList;
    }
    
    public static ListView getArtistSongsList(AndroidActivity activity)
    {
        return activity.artistSongsList;
    }
    
    public static ListView getFolderSongsList(AndroidActivity activity)
    {
        return activity.folderSongsList;
    }
    
    public static ListView getQueueList(AndroidActivity activity)
    {
        return activity.queueList;
    }
    
    public static ListView getGenreSongsList(AndroidActivity activity)
    {
        return activity.genreSongsList;
    }
    
    /**
     * Returns recentsTrackGrid, the grid updateRecentGrid fills from recentTracks.
     */
    public static GridView getRecentlyPlayedGrid(AndroidActivity activity)
    {
        return activity.recentsTrackGrid;
    }
    
    /**
     * Returns recentsGrid, the grid loadLibrary fills from songQuery.getRecentSongs.
     */
    public static GridView getRecentlyAddedGrid(AndroidActivity activity)
    {
        return activity.recentsGrid;
    }
    
    /**
     * Returns the live array; writing to it changes which panel onBackPressed closes next.
     */
    public static int[] getPanelOrder(AndroidActivity activity)
    {
        return activity.panelOrder;
    }
    
    /**
     * Maps the auto-crossfade time "ac_time" to two values: crossfadeLeadMs equals the chosen
     * time, and autoAdvanceDelay is 500 ms longer, so "5000" gives 5000 and 5500. Unknown values
     * set both to 0. loadAutoCrossfadeType must run after this, because its type 2 and default
     * cases overwrite both values.
     */
    private void loadAutoCrossfadeTime()
    {
        // Parsed from a string preference; a non-numeric value throws NumberFormatException to the
        // caller.
        switch(Integer.parseInt(prefs.getString("ac_time", "3000")))
        {
            case 3000:
                autoAdvanceDelay = 3500;
                crossfadeLeadMs = 3000;
                break;
            case 4000:
                autoAdvanceDelay = 4500;
                crossfadeLeadMs = 4000;
                break;
            case 5000:
                autoAdvanceDelay = 5500;
                crossfadeLeadMs = 5000;
                break;
            case 8000:
                autoAdvanceDelay = 8500;
                crossfadeLeadMs = 8000;
                break;
            case 10000:
                autoAdvanceDelay = 10500;
                crossfadeLeadMs = 10000;
                break;
            // Any other stored time turns the timing off.
            default:
                autoAdvanceDelay = 0;
                crossfadeLeadMs = 0;
                break;
        }
    }
    
    public static void callResetShuffleLists(AndroidActivity activity)
    {
        activity.resetShuffleLists();
    }
    
    public static ImageButton getShuffleButton(AndroidActivity activity)
    {
        return activity.shuffleButton;
    }
    
    /**
     * Applies "ac_type", defaulting to the current autoSkipType. 1 turns auto fade on and keeps
     * the times from loadAutoCrossfadeTime. 2 turns gapless preload on with a fixed 520 ms lead
     * and 600 ms delay and preloads the next track at once. Anything else turns both off and sets
     * the times to 0.
     */
    private void loadAutoCrossfadeType()
    {
        switch(Integer.parseInt(prefs.getString("ac_type", "" + autoSkipType)))
        {
            case 1:
                autoSkipType = 1;
                autoFadeEnabled = true;
                preloadNextTrack = false;
                break;
            case 2:
                autoSkipType = 2;
                preloadNextTrack = true;
                autoFadeEnabled = false;
                crossfadeLeadMs = 520;
                autoAdvanceDelay = 600;
                preloadNextTrack();
                break;
            default:
                autoSkipType = 0;
                autoFadeEnabled = false;
                preloadNextTrack = false;
                crossfadeLeadMs = 0;
                autoAdvanceDelay = 0;
                break;
        }
    }
    
    public static SharedPreferences.Editor getEditor(AndroidActivity activity)
    {
        return activity.editor;
    }
    
    /**
     * Applies "playerColor": 0 shows the album-art background view and posts a background refresh,
     * 2 to 5 choose gradient drawables, and 1 or any other value keeps the plain player_main
     * colour. The art view is cleared and hidden first, so it shows only in mode 0.
     */
    private void applyPlayerColor()
    {
        int background = R.color.player_main;
        albumArtBackground.setBackground(null);
        albumArtBackground.setVisibility(View.GONE);
        playerColorMode = Integer.parseInt(prefs.getString("playerColor", "0"));
        switch(playerColorMode)
        {
            case 0:
                albumArtBackground.setVisibility(View.VISIBLE);
                updatePlayerBackground();
                break;
            case 2:
                background = R.drawable.gradient_player4;
                break;
            case 3:
                background = R.drawable.gradient_player5;
                break;
            case 4:
                background = R.drawable.gradient_player6;
                break;
            case 5:
                background = R.drawable.gradient_player8;
                break;
            default:
                break;
        }
        playerPanel.setBackgroundResource(background);
    }
    
    public static int getShuffleMode(AndroidActivity activity)
    {
        return activity.shuffleMode;
    }
    
    /**
     * Same scheme for the list panel from "listColor"; 0 and unknown values keep list_main.
     */
    private void applyListColor()
    {
        int background = R.color.list_main;
        switch(Integer.parseInt(prefs.getString("listColor", "0")))
        {
            case 1:
                background = R.drawable.gradient_list1;
                break;
            case 2:
                background = R.drawable.gradient_list4;
                break;
            case 3:
                background = R.drawable.gradient_list5;
                break;
            case 4:
                background = R.drawable.gradient_list6;
                break;
            case 5:
                background = R.drawable.gradient_list8;
                break;
            default:
                break;
        }
        listPanel.setBackgroundResource(background);
    }
    
    /**
     * Posted instead of run directly, so PlayerBackgroundTask runs on the main thread after the
     * current work, such as the view changes just made, has finished.
     */
    private void updatePlayerBackground()
    {
        mainHandler.post(new PlayerBackgroundTask(this));
    }
    
    /**
     * Turns shuffle on through enableShuffle, which also switches repeat off.
     */
    public static void shuffleCurrentList(AndroidActivity activity)
    {
        activity.enableShuffle();
    }
    
    /**
     * Shows the release notes dialog while "isAlerted4" is true, the default; WhatsNewDoneListener
     * handles its button. Button id -1 is DialogInterface.BUTTON_POSITIVE, and a failure to show
     * is ignored.
     */
    private void showWhatsNewDialog()
    {
        if(prefs.getBoolean("isAlerted4", true) && !isFinishing())
        {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("RE Equalizer Player 1.1.2 features");
            dialog.setMessage("- Interface and sound improvements\n- Portrait option for REEQ available\n- Rename Custom Presets for REEQ\n- Bug Fixes\n- User manual and contact info is available in About page.\n>> Feel free to report us any kind of issues, suggestions and feedback.\nTHANKS!");
            dialog.setButton(-1, "DONE", new WhatsNewDoneListener(this));
            try
            {
                if(!isFinishing())
                {
                    dialog.show();
                }
            }
            catch (Exception e)
            {}
        }
    }
    
    public static boolean isRepeatOn(AndroidActivity activity)
    {
        return activity.repeatOn;
    }
    
    /**
     * From API 23, asks for each of four permissions that checkSelfPermission reports as denied
     * (-1 is PERMISSION_DENIED), one request per permission, with codes 100, 101, 102 and 104.
     * onRequestPermissionsResult acts only on code 101.
     */
    @SuppressLint("NewApi")
    private void requestPermissionsIfNeeded()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(checkSelfPermission("android.permission.MODIFY_AUDIO_SETTINGS") == -1)
            {
                requestPermissions(new String[]{"android.permission.MODIFY_AUDIO_SETTINGS"}, 100);
            }
            if(checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == -1)
            {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
            }
            if(checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == -1)
            {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            }
            if(checkSelfPermission("android.permission.BLUETOOTH") == -1)
            {
                requestPermissions(new String[]{"android.permission.BLUETOOTH"}, 104);
            }
        }
    }
    
    /**
     * Rebuilds the shuffle queue around currentIndex without changing playback.
     */
    public static void reshuffleSongList(AndroidActivity activity)
    {
        activity.buildShuffleQueue();
    }
    
    /**
     * Same cancel, purge and null pattern for the sleep timer.
     */
    private void stopSleepTimer()
    {
        if(sleepTimer != null)
        {
            sleepTimer.cancel();
            sleepTimer.purge();
            sleepTimer = null;
        }
    }
    
    public static boolean isShuffleOn(AndroidActivity activity)
    {
        return activity.shuffleOn;
    }
    
    public static RelativeLayout getPlayerDeckLayout(AndroidActivity activity)
    {
        return activity.playerDeckLayout;
    }
    
    /**
     * Resolves the label colours from "labelColor" 0 to 4; other values keep the previous
     * labelColorRes. The two-argument getColor needs API 23, so older releases use the
     * one-argument form. It ends by highlighting the label for listType again.
     */
    private void loadLabelColors()
    {
        switch(Integer.parseInt(prefs.getString("labelColor", "0")))
        {
            case 0:
                labelColorRes = R.color.list_label1;
                break;
            case 1:
                labelColorRes = R.color.list_label2;
                break;
            case 2:
                labelColorRes = R.color.list_label3;
                break;
            case 3:
                labelColorRes = R.color.list_label4;
                break;
            case 4:
                labelColorRes = R.color.list_label;
                break;
            default:
                break;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            labelColor = resources.getColor(R.color.list_label);
            labelColorSelected = resources.getColor(labelColorRes);
        }
        else
        {
            labelColor = resources.getColor(R.color.list_label, null);
            labelColorSelected = resources.getColor(labelColorRes, null);
        }
        applyLabelColor(listType);
    }
    
    public static int getTouchSlop(AndroidActivity activity)
    {
        return activity.touchSlop;
    }
    
    public static boolean isArtVisible(AndroidActivity activity)
    {
        return activity.artVisible;
    }
    
    public static RelativeLayout getMiniBar(AndroidActivity activity)
    {
        return activity.miniBar;
    }
    
    public static void callShowPlayerPanel(AndroidActivity activity)
    {
        activity.showPlayerPanel();
    }
    
    public static ImageButton getViewToggle(AndroidActivity activity)
    {
        return activity.multiButton;
    }
    
    public static LinearLayout getPlayerDataLayout(AndroidActivity activity)
    {
        return activity.playerDataLayout;
    }
    
    public static RelativeLayout getPlayerListLayout(AndroidActivity activity)
    {
        return activity.playerListLayout;
    }
    
    public static void callRefreshPlayerQueue(AndroidActivity activity)
    {
        activity.refreshPlayerQueue();
    }
    
    public static boolean isLandscape(AndroidActivity activity)
    {
        return activity.landscape;
    }
    
    public static LinearLayout getPlayerBtnsLayout(AndroidActivity activity)
    {
        return activity.playerBtnsLayout;
    }
    
    public static ImageButton getLibraryButton(AndroidActivity activity)
    {
        return activity.libraryButton;
    }
    
    public static RelativeLayout getListPanel(AndroidActivity activity)
    {
        return activity.listPanel;
    }
    
    public static ImageView getAlbumArtBackground(AndroidActivity activity)
    {
        return activity.albumArtBackground;
    }
    
    public static TextView getMarqueeArtist(AndroidActivity activity)
    {
        return activity.miniTrackArtist;
    }
    
    public static ImageView getMiniAlbumArt(AndroidActivity activity)
    {
        return activity.miniAlbumArt;
    }
    
    public static TextView getShuffleLabel(AndroidActivity activity)
    {
        return activity.shuffleLabel;
    }
    
    public static TextView getShuffleClearLabel(AndroidActivity activity)
    {
        return activity.shuffleClearLabel;
    }
    
    /**
     * Sample rate in Hz of the file's first track, read with MediaExtractor; 0 when the file or
     * its format cannot be read. The extractor is released before returning. showTrackDetails
     * shows 44100 as "44.1kHz".
     */
    private int getSampleRate(String path) 
    {
        int sampleRate     = 0;
        MediaExtractor mex = new MediaExtractor();
        try 
        {
            mex.setDataSource(path);
        } 
        catch (IOException e) 
        {e.printStackTrace();}
        
        try 
        {
            MediaFormat mf = mex.getTrackFormat(0);
            sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }
        catch (IllegalArgumentException e) 
        {e.printStackTrace();} 
        catch (NullPointerException e) 
        {e.printStackTrace();}
        
        mex.release();
        return sampleRate;
    }
    
    /**
     * Decodes, at full size, the album art for an album id (the "songID" value) from the albumart
     * content URI. Any Exception or Error, out-of-memory included, gives null, as do a null id and
     * a missing file.
     */
    private Bitmap loadArtBitmap(Long songID) {
        Bitmap artBitmap = null;
        if(songID != null) 
        {
            try
            {
                ContentResolver contentResolver = getContentResolver();
                Uri contentUri = ContentUris.withAppendedId(albumArtUri, songID.longValue());
                ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(contentUri, "r");
                if(pfd != null) 
                {
                   FileDescriptor fd = pfd.getFileDescriptor();
                   BitmapFactory.Options options = new BitmapFactory.Options();
                   
                   artBitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
               
                   pfd.close();
                }
            } 
            catch(Error | Exception e) 
            {}
        } 
        return artBitmap;
    }
    
    /**
     * Applies section state 0 (enlarge), 1 (close) or anything else (normal) to the tracks section
     * and stores 1, 2 or 0 in "tracksMin2". In landscape the normal state keeps the landscape
     * height and stores 1, as setPrefFlag does. The arrow icon turns 180 degrees while enlarged.
     */
    private void toggleTracksSection(int toggleValue) {
    editor = prefs.edit();
    switch(toggleValue) 
    {
        case 0: // maximize
            tracksEnlarged = true;
            tracksContainer.getLayoutParams().height = (baseHeight + (extraHeight/2));
            tracksMin.setRotation(180.0f);
            editor.putInt("tracksMin2", 1);
            break;
        case 1: // close
            tracksEnlarged = false;
            tracksList.setVisibility(View.GONE);
            tracksContainer.setVisibility(View.GONE);
            tracksMin.setRotation(0.0f);
            tracksMin.setImageResource(R.drawable.img_max);
            editor.putInt("tracksMin2", 2);
            break;
        default: // back to normal height
            if(landscape) 
            {
               editor.putInt("tracksMin2", 1);
            } 
            else 
            {
                tracksContainer.getLayoutParams().height = baseHeight;
                editor.putInt("tracksMin2", 0);
            }
            tracksList.setVisibility(View.VISIBLE);
            tracksContainer.setVisibility(View.VISIBLE);
            tracksMin.setImageResource(R.drawable.img_deck);
            break;
    } 
    editor.apply();
    // Notify layout container about height change
    tracksContainer.requestLayout();
    }
         
    /**
     * Sizes the album and artist detail columns. The info column gets columnWidth/1.2, the song
     * list oppositeWidth*1.2, and the art's height equals the info width minus its end padding.
     * With 600 and 600 the column is 500, the list 720 and the art 500 minus the padding.
     * Landscape passes -1, and (int)(-1 * 1.2) is -1, which is MATCH_PARENT.
     */
    private void resizeColumns(int columnWidth, int oppositeWidth) 
    { 
        albumsLayout.getLayoutParams().width  = (int)(columnWidth / 1.2);
        artistsLayout.getLayoutParams().width = (int)(columnWidth / 1.2);
        albumSongsList.getLayoutParams().width  = (int)(oppositeWidth * 1.2);
        artistSongsList.getLayoutParams().width = (int)(oppositeWidth * 1.2);
        int endPadding = albumsLayout.getPaddingEnd();
        albumsArt.getLayoutParams().height  = (int)(columnWidth / 1.2) - endPadding;
        artistsArt.getLayoutParams().height = (int)(columnWidth / 1.2) - endPadding;
    }
    
    /**
     * Same as loadAlbumArt but decodes ARGB_8888 for full colour; used for the large player art
     * and the mini bar.
     */
    private void loadAlbumArtAlt(ImageView albumArtView) 
    {
        if(currentSong != null && !currentSong.isEmpty()) 
        {
            Uri albumArtUri = ContentUris.withAppendedId(this.albumArtUri, (long)currentSong.get("songID"));
            Glide.with(this)
                    .load(albumArtUri)
                    .asBitmap()
                    .error(R.drawable.adele2)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(albumArtView);
        }
    }
    
    public static void setVolumeRight(AndroidActivity activity, float volumeRight)
    {
        activity.volumeRight = volumeRight;
    }
    
    /**
     * Sets both bars' max to duration and resets position, progress and the current time label to
     * 0.
     */
    public static void setSeekMax(AndroidActivity activity, int duration)
    {
        activity.setProgressDuration(duration);
    }
    
    public static void callSetBandLevelFor(AndroidActivity activity, int pos, int level)
    {
        activity.setBandLevelFor(pos, level);
    }
    
    public static void setAlbumsGridState(AndroidActivity activity, Parcelable albumsGridState)
    {
        activity.albumsGridState = albumsGridState;
    }
    
    public static void callLoadAlbumArtAlt(AndroidActivity activity, ImageView albumArtView)
    {
        activity.loadAlbumArtAlt(albumArtView);
    }
    
    public static void setSelectedArtistName(AndroidActivity activity, String selectedArtistName)
    {
        activity.selectedArtistName = selectedArtistName;
    }
    
    /**
     * Assigns the queue as given, without rebuilding shuffleHistory.
     */
    public static void setShuffleQueue(AndroidActivity activity, ArrayList shuffleQueue)
    {
        activity.shuffleQueue = shuffleQueue;
    }
    
    public static void playList(AndroidActivity activity, ArrayList list, int listTypeConstant)
    {
        activity.playList(list, listTypeConstant);
    }
    
    public static void setPendingTrackSwitch(AndroidActivity activity, boolean pendingTrackSwitch)
    {
        activity.pendingTrackSwitch = pendingTrackSwitch;
    }

    /**
     * Called from onDestroy. In landscape, a section stored as 1 but not enlarged goes back to 0,
     * so the 1 that landscape forces is not read as enlarged later.
     */
    private void clearPrefFlag(String prefKey, boolean enlarged) 
    {
        if(landscape && !enlarged && prefs.getInt(prefKey, 0) == 1) 
        {
            editor = prefs.edit();
            editor.putInt(prefKey, 0);
            editor.apply();
        }
    }
    
    /**
     * Appends the tracks to the end of playlist. With an empty playlist they become the playlist,
     * and the first is loaded without starting.
     */
    private void enqueueTracks(ArrayList trackList)
    {
        if(trackList.isEmpty())
        {
            showToast("select atleast 1 track to enqueue", null);
        }
        else
        {
            if(playlist.isEmpty())
            {
                currentIndex = 0;
                setPlaylist(trackList);
                playTrackAt(currentIndex);
            }
            else
            {
                playlist.addAll(trackList);
            }
            
            int trackCount = trackList.size();
            
            if(trackCount > 1)
                showToast(trackCount + " tracks added to queue", null);
            else
                showToast(trackCount + " track added to queue", null);
        }
    }
    
    /**
     * Fills the details layout and shows it in a dialog. Title, artist, album, duration, number
     * and year come from the song map; genre, bitrate and MIME type come from
     * MediaMetadataRetriever; the sample rate comes from getSampleRate. Any Throwable is rethrown
     * as it is through sneakyThrow.
     */
    private void showTrackDetails(ArrayList list, int position)
    {
        try
        {
            View view = getLayoutInflater().inflate(R.layout.toast,
                    (ViewGroup) findViewById(R.id.detailsLayout));
            TextView titleView = (TextView) view.findViewById(R.id.showTitle);
            TextView artistView = (TextView) view.findViewById(R.id.showArtist);
            TextView albumView = (TextView) view.findViewById(R.id.showAlbum);
            TextView numberView = (TextView) view.findViewById(R.id.showNo);
            TextView durationView = (TextView) view.findViewById(R.id.showDuration);
            TextView genreView = (TextView) view.findViewById(R.id.showGenre);
            TextView yearView = (TextView) view.findViewById(R.id.showYear);
            TextView bitrateView = (TextView) view.findViewById(R.id.showBit);
            TextView sampleRateView = (TextView) view.findViewById(R.id.showSample);
            TextView formatView = (TextView) view.findViewById(R.id.showFormat);
            TextView sizeView = (TextView) view.findViewById(R.id.showSize);
            TextView pathView = (TextView) view.findViewById(R.id.showPath);
            
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String path = (String) ((HashMap) list.get(position)).get("songPath");
            try
            {
                // A source that cannot be opened is printed, and the dialog is still built.
                retriever.setDataSource(path);
            }
            catch (Exception e)
            {e.printStackTrace();}
            
            // Prefixing "" turns a missing map value into the text "null".
            titleView.setText("" + ((HashMap) list.get(position)).get("songTitle"));
            artistView.setText("" + ((HashMap) list.get(position)).get("songArtist"));
            albumView.setText("" + ((HashMap) list.get(position)).get("songAlbum"));
            durationView.setText("" + ((HashMap) list.get(position)).get("songDuration"));
            numberView.setText("" + ((HashMap) list.get(position)).get("songNo"));
            
            // genre metadata
            String genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            // A genre containing any digit is shown blank.
            if(genre != null && !genre.matches(".*\\d+.*"))
            {
                genreView.setText("" + genre);
            }
            else
            {
                genreView.setText("");
            }
            yearView.setText("" + ((HashMap) list.get(position)).get("songYear"));
            
            // bitrate metadata
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            try
            {
                // Bitrate is in bits per second, so 320000 shows "320kbps"; a missing or
                // non-numeric value is printed and leaves the field as laid out.
                bitrateView.setText(Integer.parseInt(bitrate) / 1000 + "kbps");
            }
            catch (Exception e)
            {e.printStackTrace();}
            
            long songSize = (Long) ((HashMap) list.get(position)).get("songSize");
            // Integer division by 1,000,000: 5,400,000 bytes shows "5MB", and anything under one
            // million shows "0MB".
            sizeView.setText(songSize / 1000000L + "MB");
            
            // mime type metadata
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            formatView.setText(String.valueOf(mimeType));
            
            int sampleRate = getSampleRate(path);
            sampleRateView.setText(sampleRate / 1000.0F + "kHz");
            pathView.setText(path);
            
            // close exists from API 29; older releases call release.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                retriever.close();
            }
            else
            {
                retriever.release();
            }
            
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setView(view);
            try
            {
                if(!isFinishing())
                {
                    dialog.show();
                }
            }
            catch (Exception e)
            {}
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    public static boolean isAudioFocusLost(AndroidActivity activity)
    {
        return activity.audioFocusLost;
    }
    
    public static ArrayList getArtistSongs(AndroidActivity activity)
    {
        return activity.artistSongs;
    }
    
    public static LinearLayout getArtistsLayout(AndroidActivity activity)
    {
        return activity.artistsLayout;
    }
    
    public static int getArtistSongsMode(AndroidActivity activity)
    {
        return activity.artistSongsMode;
    }
    
    public static TextView getArtistsYearLabel(AndroidActivity activity)
    {
        return activity.artistsYearLabel;
    }
    
    public static ImageView getArtistsArt(AndroidActivity activity)
    {
        return activity.artistsArt;
    }
    
    public static ImageButton getGenresCancel(AndroidActivity activity)
    {
        return activity.genresCancel;
    }
    
    public static ArrayList getGenreIds(AndroidActivity activity)
    {
        return activity.genreIds;
    }
    
    public static ArrayList getGenreSongs(AndroidActivity activity)
    {
        return activity.genreSongs;
    }
    
    public static ArrayList getRecentPlayedSongs(AndroidActivity activity)
    {
        return activity.recentGridItems;
    }
    
    public static ArrayList getRecentSongs(AndroidActivity activity)
    {
        return activity.recentSongs;
    }
    
    public static ListView getFolderListView(AndroidActivity activity)
    {
        return activity.folderListView;
    }
    
    public static boolean isFolderExclusionMode(AndroidActivity activity)
    {
        return activity.folderExclusionMode;
    }
    
    public static ArrayList getFolders(AndroidActivity activity)
    {
        return activity.folders;
    }
    
    public static ArrayList getMarkedFolders(AndroidActivity activity)
    {
        return activity.excludedFolders;
    }
    
    public static ImageButton getFoldersCancel(AndroidActivity activity)
    {
        return activity.foldersCancel;
    }
    
    public static ArrayList getFolderSongs(AndroidActivity activity)
    {
        return activity.folderSongs;
    }
    
    public static LinearLayout getSongsTab(AndroidActivity activity)
    {
        return activity.songsTab;
    }
    
    public static LinearLayout getAlbumsTab(AndroidActivity activity)
    {
        return activity.albumsTab;
    }
    
    public static LinearLayout getArtistsTab(AndroidActivity activity)
    {
        return activity.artistsTab;
    }
    
    public static LinearLayout getGenresTab(AndroidActivity activity)
    {
        return activity.genresTab;
    }
    
    public static LinearLayout getFoldersTab(AndroidActivity activity)
    {
        return activity.foldersTab;
    }
    
    public static ImageButton getTracksMin(AndroidActivity activity)
    {
        return activity.tracksMin;
    }
    
    public static Handler getHandler(AndroidActivity activity)
    {
        return activity.mainHandler;
    }
    
    public static ImageButton getAlbumsMin(AndroidActivity activity)
    {
        return activity.albumsMin;
    }
    
    public static ImageButton getArtistsMin(AndroidActivity activity)
    {
        return activity.artistsMin;
    }
    
    public static ImageButton getGenresMin(AndroidActivity activity)
    {
        return activity.genresMin;
    }
    
    public static void callLoadLibrary(AndroidActivity activity)
    {
        activity.loadLibrary();
    }
    
    public static ArrayList getShuffleQueue(AndroidActivity activity)
    {
        return activity.shuffleQueue;
    }
    
    public static ArrayList getTracks(AndroidActivity activity)
    {
        return activity.tracks;
    }
    
    public static GridView getAlbumsGrid(AndroidActivity activity)
    {
        return activity.albumsGrid;
    }
    
    public static ArrayList getAlbumsList(AndroidActivity activity)
    {
        return activity.albums;
    }
    
    public static TextView getAlbumsAlbumLabel(AndroidActivity activity)
    {
        return activity.albumsAlbumLabel;
    }
    
    public static TextView getAlbumsArtistLabel(AndroidActivity activity)
    {
        return activity.albumsArtistLabel;
    }
    
    public static Uri getAlbumArtUri(AndroidActivity activity)
    {
        return activity.albumArtUri;
    }
    
    public static EditText getAlbumSearch(AndroidActivity activity)
    {
        return activity.albumsInput;
    }
    
    public static ImageButton getAlbumsCancel(AndroidActivity activity)
    {
        return activity.albumsCancel;
    }
    
    public static void hideKeyboard(AndroidActivity activity)
    {
        activity.hideKeyboard();
    }
    
    public static LinearLayout getAlbumsLayout(AndroidActivity activity)
    {
        return activity.albumsLayout;
    }
    
    public static ArrayList getAlbumSongs(AndroidActivity activity)
    {
        return activity.albumSongs;
    }
    
    public static int getAlbumDetailMode(AndroidActivity activity)
    {
        return activity.albumDetailMode;
    }
    
    public static TextView getAlbumsYearLabel(AndroidActivity activity)
    {
        return activity.albumsYearLabel;
    }
    
    public static ImageView getAlbumsArt(AndroidActivity activity)
    {
        return activity.albumsArt;
    }
    
    public static GridView getArtistsGrid(AndroidActivity activity)
    {
        return activity.artistsGrid;
    }
    
    public static ArrayList getArtistsList(AndroidActivity activity)
    {
        return activity.artists;
    }
    
    public static String getSelectedArtist(AndroidActivity activity)
    {
        return activity.selectedArtistName;
    }
    
    public static TextView getArtistsArtistLabel(AndroidActivity activity)
    {
        return activity.artistsArtistLabel;
    }
    
    public static EditText getArtistSearch(AndroidActivity activity)
    {
        return activity.artistsInput;
    }
    
    public static ImageButton getArtistsCancel(AndroidActivity activity)
    {
        return activity.artistsCancel;
    }
    
    public static ArrayList getArtistAlbumList(AndroidActivity activity)
    {
        return activity.artistAlbums;
    }
    
    public static GridView getArtistAlbumsView(AndroidActivity activity)
    {
        return activity.artistAlbumsGrid;
    }
    
    public static int getArtistAlbumsMode(AndroidActivity activity)
    {
        return activity.artistAlbumsMode;
    }
    
    public static TextView getArtistsAlbumLabel(AndroidActivity activity)
    {
        return activity.artistsAlbumLabel;
    }
    
    /**
     * Switches from the library to the player panel and refreshes it: the queue when visible, the
     * art background in colour mode 0, the album art in portrait, and the "n/size" counter.
     */
    private void showPlayerPanel()
    {
        listPanel.setVisibility(View.GONE);
        playerPanel.setVisibility(View.VISIBLE);
        try
        {
            if(tracksVisible)
            {
                refreshPlayerQueue();
            }
            if(playerColorMode == 0)
            {
                updatePlayerBackground();
            }
            if(artVisible && !landscape)
            {
                if(pendingLayoutScroll)
                {
                    pendingLayoutScroll = false;
                    // The one-shot pendingLayoutScroll flag hands the art to a posted
                    // LayoutSizeRunnable, which runs after the current main-thread work.
                    mainHandler.post(new LayoutSizeRunnable(this));
                }
                else
                {
                    loadAlbumArtAlt(albumArtView);
                }
            }
            int size = playlist.size();
            if(size > 0)
            {
                trackCountView.setText((currentIndex + 1) + "/" + size);
            }
            else
            {
                trackCountView.setText("");
            }
        }
        catch (Exception e)
        {e.printStackTrace();}
    }
    
    private void toggleAlbumsSection(int toggleValue)
    {
        editor = prefs.edit();
        // The scroll state is saved before the adapter is replaced and restored at the end, so the
        // grid keeps its place.
        albumsGridState = albumsGrid.onSaveInstanceState();
        switch(toggleValue)
        {
            case 0: // maximize
            {
                albumsEnlarged = true;
                int halfExtra = extraHeight / 2;
                setGridColumns(albumsGrid, albumsContainer, 2, halfExtra + baseHeight);
                albumsGrid.setAdapter(new AlbumAdapter(this, albums));
                // albumsContainer.getHeight() still gives the height from the last layout pass;
                // the height set above applies after requestLayout.
                setGridTouchListener(albumsGrid, albumsContainer.getHeight(), albums.size());
                albumsMin.setRotation(180.0f);
                editor.putInt("albumsMin2", 1);
                break;
            }
            case 1: // close
            {
                albumsEnlarged = false;
                albumsContainer.setVisibility(View.GONE);
                albumsMin.setRotation(0.0f);
                albumsMin.setImageResource(R.drawable.img_max);
                editor.putInt("albumsMin2", 2);
                break;
            }
            default: // back to normal height
                if(landscape)
                {
                    editor.putInt("albumsMin2", 1);
                }
                else
                {
                    setGridColumns(albumsGrid, albumsContainer, 2, baseHeight);
                    editor.putInt("albumsMin2", 0);
                }
                albumsContainer.setVisibility(View.VISIBLE);
                if(albumMode == albumDetailMode)
                {
                    albumSongsList.setVisibility(View.VISIBLE);
                    albumsLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    albumsGrid.setVisibility(View.VISIBLE);
                }
                albumsGrid.setAdapter(new AlbumAdapter(this, albums));
                setGridTouchListener(albumsGrid, albumsContainer.getHeight(), albums.size());
                albumsMin.setImageResource(R.drawable.img_deck);
                break;
        }
        editor.apply();
        albumsContainer.requestLayout();
        albumsGrid.requestLayout();
        albumsGrid.onRestoreInstanceState(albumsGridState);
    }
    
    /**
     * positionMs feeds the 3000 ms restart rule of the previous-track methods.
     */
    public static void setCurrentPosition(AndroidActivity activity, int positionMs)
    {
        activity.positionMs = positionMs;
    }
    
    public static void setArtistsGridState(AndroidActivity activity, Parcelable artistsGridState)
    {
        activity.artistsGridState = artistsGridState;
    }
    
    public static void setSelectedGenreId(AndroidActivity activity, String selectedGenreId)
    {
        activity.selectedGenreId = selectedGenreId;
    }
    
    /**
     * Assigns the list itself, without copying it or rebuilding the shuffle queue, unlike the
     * private setPlaylist.
     */
    public static void setPlaylist(AndroidActivity activity, ArrayList playlist)
    {
        activity.playlist = playlist;
    }
    
    /**
     * True makes the next startPlaybackAt switch to the idle player instead of preparing the
     * track.
     */
    public static void setNextQueued(AndroidActivity activity, boolean nextQueued)
    {
        activity.nextQueued = nextQueued;
    }

    /**
     * Copies trackList, so later changes to a library list leave the playlist alone, and rebuilds
     * the shuffle queue around currentIndex when shuffle is on.
     */
    private void setPlaylist(ArrayList trackList) 
    {
        playlist = new ArrayList<>();
        playlist.addAll(trackList);
        
        if(shuffleOn) 
        {
            buildShuffleQueue();
        }
    }
    
    public static boolean callIsAnyPlaying(AndroidActivity activity)
    {
        return activity.isAnyPlaying();
    }
    
    public static RelativeLayout getGenresHeader(AndroidActivity activity)
    {
        return activity.genresHeader;
    }
    
    public static ImageButton getFoldersToggle(AndroidActivity activity)
    {
        return activity.foldersToggle;
    }
    
    public static int getFolderMode(AndroidActivity activity)
    {
        return activity.folderMode;
    }
    
    public static int getFolderListMode(AndroidActivity activity)
    {
        return activity.folderListMode;
    }
    
    public static boolean isMultiSelect(AndroidActivity activity)
    {
        return activity.multiSelect;
    }
    
    public static EditText getFolderSearch(AndroidActivity activity)
    {
        return activity.foldersInput;
    }
    
    public static ArrayList getArtistsSelection(AndroidActivity activity)
    {
        return activity.artistsSelection;
    }
    
    public static void callLoadFolders(AndroidActivity activity)
    {
        activity.loadFolders();
    }
    
    public static ImageButton getRecentsToggle1(AndroidActivity activity)
    {
        return activity.recentsToggle1;
    }
    
    public static ImageButton getRecentsToggle2(AndroidActivity activity)
    {
        return activity.recentsToggle2;
    }
    
    public static ImageButton getRecentsCancel(AndroidActivity activity)
    {
        return activity.recentsCancel;
    }
    
    public static int getActiveListType(AndroidActivity activity)
    {
        return activity.listType;
    }
    
    public static void callRestoreSelection(AndroidActivity activity)
    {
        activity.restoreSelection();
    }
    
    public static Parcelable getTracksListState(AndroidActivity activity)
    {
        return activity.tracksListState;
    }
    
    public static Parcelable getAlbumsGridState(AndroidActivity activity)
    {
        return activity.albumsGridState;
    }
    
    public static Parcelable getArtistsGridState(AndroidActivity activity)
    {
        return activity.artistsGridState;
    }
    
    public static Parcelable getGenresListState(AndroidActivity activity)
    {
        return activity.genresListState;
    }
    
    public static Parcelable getFoldersListState(AndroidActivity activity)
    {
        return activity.foldersListState;
    }
    
    public static TextView getAlbumsPlay(AndroidActivity activity)
    {
        return activity.albumsPlay;
    }
    
    public static void callClearShuffleIfActive(AndroidActivity activity)
    {
        activity.clearShuffleIfActive();
    }
    
    public static TextView getAlbumsShuffle(AndroidActivity activity)
    {
        return activity.albumsShuffle;
    }
    
    public static TextView getArtistsShuffle(AndroidActivity activity)
    {
        return activity.artistsShuffle;
    }
    
    public static boolean isFromRecents(AndroidActivity activity)
    {
        return activity.fromRecents;
    }
    
    public static int getBandCount(AndroidActivity activity)
    {
        return activity.bandCount;
    }
    
    public static void callRequestPermissions(AndroidActivity activity)
    {
        activity.requestPermissionsIfNeeded();
    }
    
    public static ImageButton getRecentsMin1(AndroidActivity activity)
    {
        return activity.recentsMin1;
    }
    
    public static ImageButton getRecentsMin2(AndroidActivity activity)
    {
        return activity.recentsMin2;
    }
    
    public static ImageButton getFoldersMin(AndroidActivity activity)
    {
        return activity.foldersMin;
    }
    
    public static ImageButton getTracksToggle(AndroidActivity activity)
    {
        return activity.tracksToggle;
    }
    
    public static boolean isMultiSelectTracks(AndroidActivity activity)
    {
        return activity.multiSelectTracks;
    }
    
    public static EditText getSongSearch(AndroidActivity activity)
    {
        return activity.tracksInput;
    }
    
    public static ImageButton getTracksCancel(AndroidActivity activity)
    {
        return activity.tracksCancel;
    }
    
    public static ArrayList getTracksSelection(AndroidActivity activity)
    {
        return activity.tracksSelection;
    }
    
    public static ScrollView getScrollView(AndroidActivity activity)
    {
        return activity.mainScroll;
    }
    
    public static RelativeLayout getTracksHeader(AndroidActivity activity)
    {
        return activity.tracksHeader;
    }
    
    /**
     * Toggles the soft keyboard with SHOW_FORCED, so it hides if it is already showing.
     */
    public static void showKeyboard(AndroidActivity activity)
    {
        activity.toggleKeyboard();
    }
    
    /**
     * Sets a search field's watcher in place of the one an earlier opening set, which the field
     * keeps as its tag, so only the newest copy of the list filters.
     */
    public static void setSearchWatcher(EditText field, TextWatcher watcher)
    {
        field.removeTextChangedListener((TextWatcher) field.getTag());
        field.setTag(watcher);
        field.addTextChangedListener(watcher);
    }
    
    public static ImageView getAlbumsToggle(AndroidActivity activity)
    {
        return activity.albumsToggle;
    }
    
    public static boolean isMultiSelectAlbums(AndroidActivity activity)
    {
        return activity.multiSelectAlbums;
    }
    
    public static int getAlbumMode(AndroidActivity activity)
    {
        return activity.albumMode;
    }
    
    public static ArrayList getSelectedTracks(AndroidActivity activity)
    {
        return activity.selectedTracks;
    }
    
    public static RelativeLayout getAlbumsHeader(AndroidActivity activity)
    {
        return activity.albumsHeader;
    }
    
    public static ImageButton getArtistsToggle(AndroidActivity activity)
    {
        return activity.artistsToggle;
    }
    
    public static boolean isMultiSelectArtists(AndroidActivity activity)
    {
        return activity.multiSelectArtists;
    }
    
    public static int getArtistMode(AndroidActivity activity)
    {
        return activity.artistMode;
    }
    
    public static ArrayList getAlbumsSelection(AndroidActivity activity)
    {
        return activity.albumsSelection;
    }
    
    public static TextView getArtistsPlay(AndroidActivity activity)
    {
        return activity.artistsPlay;
    }
    
    public static RelativeLayout getArtistsHeader(AndroidActivity activity)
    {
        return activity.artistsHeader;
    }
    
    public static ImageButton getGenresToggle(AndroidActivity activity)
    {
        return activity.genresToggle;
    }
    
    public static boolean isMultiSelectGenres(AndroidActivity activity)
    {
        return activity.multiSelectGenres;
    }
    
    public static EditText getGenreSearch(AndroidActivity activity)
    {
        return activity.genresInput;
    }
    
    public static ArrayList getGenresSelection(AndroidActivity activity)
    {
        return activity.genresSelection;
    }
    
    /**
     * Closes searches and detail panels so the views match the reloaded lists, then reloads
     * everything. Artist songs sit two levels deep, so closeArtistDetail runs twice: songs to
     * albums, then albums to the artist grid. The seek bar is enabled once any track or album
     * exists.
     */
    private void refreshLibrary()
    {
        if(tracksCancel.getVisibility() == View.VISIBLE)
        {
            tracksCancel.callOnClick();
        }
        if(albumMode == albumDetailMode)
        {
            closeAlbumDetail();
        }
        else if(albumsCancel.getVisibility() == View.VISIBLE)
        {
            albumsCancel.callOnClick();
        }
        if(artistMode == artistSongsMode)
        {
            closeArtistDetail();
            closeArtistDetail();
        }
        else if(artistMode == artistAlbumsMode)
        {
            closeArtistDetail();
        }
        else if(artistsCancel.getVisibility() == View.VISIBLE)
        {
            artistsCancel.callOnClick();
        }
        if(recentsCancel.getVisibility() == View.VISIBLE)
        {
            recentsCancel.callOnClick();
        }
        if(folderMode == folderSongsMode)
        {
            closeFolderDetail();
        }
        loadLibrary();
        if(!tracks.isEmpty() || !albums.isEmpty())
        {
            progressBar.setEnabled(true);
        }
    }
    
    /**
     * Artists version of the section toggle, stored in "artistsMin2". Both artist grids share
     * artistsContainer, so its height is set twice to the same value. The artist-albums adapter is
     * rebuilt while that grid or an album's songs are showing.
     */
    private void toggleArtistsSection(int toggleValue)
    {
        editor = prefs.edit();
        switch(toggleValue)
        {
            case 0: // maximize
            {
                artistsEnlarged = true;
                int halfExtra = extraHeight / 2;
                setGridColumns(artistsGrid, artistsContainer, 2, baseHeight + halfExtra);
                setGridColumns(artistAlbumsGrid, artistsContainer, 2, halfExtra + baseHeight);
                artistsMin.setRotation(180.0f);
                editor.putInt("artistsMin2", 1);
                break;
            }
            case 1: // close
            {
                artistsEnlarged = false;
                artistsContainer.setVisibility(View.GONE);
                artistsMin.setRotation(0.0f);
                artistsMin.setImageResource(R.drawable.img_max);
                editor.putInt("artistsMin2", 2);
                break;
            }
            default: // back to normal height
                if(landscape)
                {
                    editor.putInt("artistsMin2", 1);
                }
                else
                {
                    setGridColumns(artistsGrid, artistsContainer, 2, baseHeight);
                    setGridColumns(artistAlbumsGrid, artistsContainer, 2, baseHeight);
                    editor.putInt("artistsMin2", 0);
                }
                artistsContainer.setVisibility(View.VISIBLE);
                if(artistMode == artistSongsMode)
                {
                    artistSongsList.setVisibility(View.VISIBLE);
                    artistsLayout.setVisibility(View.VISIBLE);
                }
                else if(artistMode == artistAlbumsMode)
                {
                    artistAlbumsGrid.setVisibility(View.VISIBLE);
                }
                else
                {
                    artistsGrid.setVisibility(View.VISIBLE);
                }
                artistsMin.setImageResource(R.drawable.img_deck);
                break;
        }
        if(artistMode == artistAlbumsMode || artistMode == artistSongsMode)
        {
            artistAlbumsGrid.setAdapter(new ArtistAlbumAdapter(this, artistAlbums));
            setGridTouchListener(artistAlbumsGrid, artistsContainer.getHeight(), artistAlbums.size());
        }
        editor.apply();
        artistsContainer.requestLayout();
        artistsGrid.requestLayout();
        artistAlbumsGrid.requestLayout();
    }
    
    public static void callStopFadeTimer(AndroidActivity activity)
    {
        activity.stopFadeTimer();
    }
    
    public static void setGridItemWidth(AndroidActivity activity, int gridItemWidth)
    {
        activity.gridItemWidth = gridItemWidth;
    }
    
    public static void setGenresListState(AndroidActivity activity, Parcelable genresListState)
    {
        activity.genresListState = genresListState;
    }
    
    public static void playNext(AndroidActivity activity, ArrayList trackList)
    {
        activity.playNext(trackList);
    }
    
    public static void setCrossfadeActive(AndroidActivity activity, boolean crossfadeActive)
    {
        activity.crossfadeActive = crossfadeActive;
    }

    /**
     * Copies into a new tracks list, so an adapter built on the old list keeps it.
     */
    private void setListTracks(ArrayList trackList) 
    {
        tracks = new ArrayList<>();
        tracks.addAll(trackList);
    }
    
    /**
     * Loads, without starting, the track shown at launch. With "isRan" on it picks a random index.
     * Otherwise, with more than 5 recent tracks, the recents become the playlist newest first,
     * fromRecents is set and listType becomes 14; else it starts at 0. Recents [a..f] give the
     * playlist [f..a] at f, and f is removed and appended again, so the recents order is
     * unchanged. Any failure, such as an empty playlist, is printed.
     */
    private void loadInitialTrack()
    {
        try
        {
            if(prefs.getBoolean("isRan", false))
            {
                if(playlist.size() > 1)
                {
                    currentIndex = new Random().nextInt(playlist.size());
                }
                else
                {
                    currentIndex = 0;
                }
            }
            else if(recentTracks.size() > 5)
            {
                // start from the recently played tracks
                playlist = new ArrayList<>();
                playlist.addAll(recentTracks);
                Collections.reverse(playlist);
                currentIndex = 0;
                recentTracks.remove(recentTracks.size() - 1);
                fromRecents = true;
                listType = 14;
            }
            else
            {
                currentIndex = 0;
            }
            // prepareTrack runs before currentSong is set, since it needs only the index.
            prepareTrack(currentIndex);
            currentSong = (HashMap) playlist.get(currentIndex);
            songTitleView.setText((CharSequence) currentSong.get("songTitle"));
            String artist = (String) currentSong.get("songArtist");
            if(artist != null)
            {
                songArtistView.setText(artist);
            }
            songAlbumView.setText((CharSequence) currentSong.get("songAlbum"));
            if(artVisible && playerPanel.getVisibility() == View.VISIBLE)
            {
                loadAlbumArtAlt(albumArtView);
            }
            albumArtBitmap = loadArtBitmap((Long) currentSong.get("songID"));
            updateNotifications();
            if(recentTracks.contains(currentSong))
            {
                recentTracks.remove(recentTracks.indexOf(currentSong));
            }
            recentTracks.add(currentSong);
            updateRecentGrid();
        }
        catch (Exception e)
        {e.printStackTrace();}
    }
    
    /**
     * Same 0/1/other scheme for the genres section, persisted under "foldersMin2".
     */
    private void toggleGenresSection(int toggleValue)
    {
        editor = prefs.edit();
        switch(toggleValue)
        {
            case 0: // maximize
            {
                genresEnlarged = true;
                genresContainer.getLayoutParams().height = baseHeight + extraHeight / 2;
                genresMin.setRotation(180.0f);
                editor.putInt("foldersMin2", 1);
                break;
            }
            case 1: // close
            {
                genresEnlarged = false;
                genresContainer.setVisibility(View.GONE);
                genresMin.setRotation(0.0f);
                genresMin.setImageResource(R.drawable.img_max);
                editor.putInt("foldersMin2", 2);
                break;
            }
            default: // back to normal height
                if(landscape)
                {
                    editor.putInt("foldersMin2", 1);
                }
                else
                {
                    genresContainer.getLayoutParams().height = baseHeight;
                    editor.putInt("foldersMin2", 0);
                }
                genresContainer.setVisibility(View.VISIBLE);
                genresMin.setImageResource(R.drawable.img_deck);
                break;
        }
        editor.apply();
        genresContainer.requestLayout();
    }
    
    public static void setTouchSlop(AndroidActivity activity, int touchSlop)
    {
        activity.touchSlop = touchSlop;
    }
    
    public static void setFoldersListState(AndroidActivity activity, Parcelable foldersListState)
    {
        activity.foldersListState = foldersListState;
    }
    
    public static void enqueueTracks(AndroidActivity activity, ArrayList trackList)
    {
        activity.enqueueTracks(trackList);
    }
    
    /**
     * Consumed by the next showPlayerPanel in portrait while art is shown.
     */
    public static void setPendingLayoutScroll(AndroidActivity activity, boolean pendingLayoutScroll)
    {
        activity.pendingLayoutScroll = pendingLayoutScroll;
    }
    
    /**
     * True when mediaPlayer1 is the current player.
     */
    public static boolean isPrimaryActive(AndroidActivity activity)
    {
        return activity.usingPlayer1;
    }
    
    public static MediaPlayer getPrimaryPlayer(AndroidActivity activity)
    {
        return activity.mediaPlayer1;
    }
    
    /**
     * When shuffle is on, switches it off, empties its lists and saves shuffle mode 0.
     */
    private void clearShuffleIfActive()
    {
        if(shuffleOn)
        {
            resetShuffleLists();
            shuffleOn = false;
            shuffleMode = 0;
            shuffleButton.setImageResource(R.drawable.img_shuffle1);
            shuffleButton.setAlpha(0.4f);
            saveShuffleMode(shuffleMode);
        }
    }
    
    /**
     * Same 0/1/other scheme for the folders section, persisted under "plMin2".
     */
    private void toggleFoldersSection(int toggleValue)
    {
        editor = prefs.edit();
        switch(toggleValue)
        {
            case 0: // maximize
            {
                foldersEnlarged = true;
                foldersContainer.getLayoutParams().height = baseHeight + extraHeight / 2;
                foldersMin.setRotation(180.0f);
                editor.putInt("plMin2", 1);
                break;
            }
            case 1: // close
            {
                foldersEnlarged = false;
                foldersContainer.setVisibility(View.GONE);
                foldersMin.setRotation(0.0f);
                foldersMin.setImageResource(R.drawable.img_max);
                editor.putInt("plMin2", 2);
                break;
            }
            default: // back to normal height
                if(landscape)
                {
                    editor.putInt("plMin2", 1);
                }
                else
                {
                    foldersContainer.getLayoutParams().height = baseHeight;
                    editor.putInt("plMin2", 0);
                }
                foldersContainer.setVisibility(View.VISIBLE);
                foldersMin.setImageResource(R.drawable.img_deck);
                break;
        }
        editor.apply();
        foldersContainer.requestLayout();
    }
    
    /**
     * Sets only the field; buttons and preferences stay as they are.
     */
    public static void setRepeatMode(AndroidActivity activity, int repeatMode)
    {
        activity.repeatMode = repeatMode;
    }
    
    public static void setTracks(AndroidActivity activity, ArrayList tracks)
    {
        activity.tracks = tracks;
    }
    
    public static void setRepeat(AndroidActivity activity, boolean repeatOn)
    {
        activity.repeatOn = repeatOn;
    }
    
    public static MediaPlayer getSecondaryPlayer(AndroidActivity activity)
    {
        return activity.mediaPlayer2;
    }
    
    /**
     * Clears the current-track marks in every song list and both recents grids, and sets listType
     * to -1 so applyLabelColor highlights no label.
     */
    private void clearAllChecks()
    {
        listType = -1;
        clearListChecks(tracksList);
        clearListChecks(albumSongsList);
        clearListChecks(artistSongsList);
        clearListChecks(folderSongsList);
        clearListChecks(queueList);
        clearListChecks(genreSongsList);
        clearGridChecks(recentsTrackGrid);
        clearGridChecks(recentsGrid);
    }
    
    /**
     * Opens the folder at position and loads its songs in the "curSort5" order.
     */
    private void openFolder(int position)
    {
        selectedFolder = (String) folders.get(position);
        folderListView.setVisibility(View.GONE);
        folderSongsList.setVisibility(View.VISIBLE);
        applyFolderSort(prefs.getInt("curSort5", 0));
    }
    
    public static void setShuffleMode(AndroidActivity activity, int shuffleMode)
    {
        activity.shuffleMode = shuffleMode;
    }
    
    public static void setAlbumsList(AndroidActivity activity, ArrayList albums)
    {
        activity.albums = albums;
    }
    
    /**
     * Sets only the flag; the queue is not rebuilt.
     */
    public static void setShuffle(AndroidActivity activity, boolean shuffleOn)
    {
        activity.shuffleOn = shuffleOn;
    }
    
    /**
     * When the source is the tracks list (1) or the genre songs (10), rebuilds playlist from the
     * freshly loaded list, then finds currentSong in it by content and marks it. Failures are
     * ignored.
     */
    private void restoreSelection()
    {
        if(listType == 1)
        {
            setPlaylist(tracks);
        }
        else if(listType == 10)
        {
            setPlaylist(genreSongs);
        }
        try
        {
            if(!playlist.isEmpty() && !currentSong.isEmpty() && playlist.contains(currentSong))
            {
                currentIndex = playlist.indexOf(currentSong);
                updateSelection(currentIndex);
            }
        }
        catch (Exception e)
        {}
    }
    
    /**
     * Forgets the shuffle order when shuffle is on, the new source type differs from listType and
     * a queue exists.
     */
    private void resetShuffleIfNewSource(int newListType)
    {
        if(shuffleOn && listType != newListType && !shuffleQueue.isEmpty())
        {
            shuffleQueue = new ArrayList<>();
            shuffleHistory = new ArrayList<>();
        }
    }
    
    /**
     * No bounds check; the play methods ignore positions at or past the playlist size.
     */
    public static void setCurrentIndex(AndroidActivity activity, int currentIndex)
    {
        activity.currentIndex = currentIndex;
    }
    
    public static void setArtistsList(AndroidActivity activity, ArrayList artists)
    {
        activity.artists = artists;
    }
    
    public static void setArtVisible(AndroidActivity activity, boolean artVisible)
    {
        activity.artVisible = artVisible;
    }
    
    /**
     * True after startPlaybackAt held back a start for a fade-out transition.
     */
    public static boolean isTrackSwitchPending(AndroidActivity activity)
    {
        return activity.pendingTrackSwitch;
    }
    
    public static int getCurrentIndex(AndroidActivity activity)
    {
        return activity.currentIndex;
    }
    
    /**
     * Looks up every view and must follow setContentView. Some layout ids differ from the fields
     * they fill: the folders... ids fill the genre fields, and the pl... ids fill the folder
     * fields.
     */
    private void bindViews()
    {
        playerPanel = (RelativeLayout) findViewById(R.id.player1);
        listPanel = (RelativeLayout) findViewById(R.id.list1);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        prevButton = (ImageButton) findViewById(R.id.btnPrevious);
        shareButton = (ImageButton) findViewById(R.id.btnShare);
        infoButton = (ImageButton) findViewById(R.id.btnInfo);
        repeatButton = (ImageButton) findViewById(R.id.btnRepeat);
        shuffleButton = (ImageButton) findViewById(R.id.btnShuffle);
        progressBar = (android.widget.SeekBar) findViewById(R.id.songProgressBar);
        miniProgressBar = (android.widget.SeekBar) findViewById(R.id.songProgressBar2);
        songTitleView = (TextView) findViewById(R.id.songTitle);
        songArtistView = (TextView) findViewById(R.id.songArtist);
        songAlbumView = (TextView) findViewById(R.id.songAlbum);
        eqButton = (ImageButton) findViewById(R.id.player_eq);
        fxLabel = (TextView) findViewById(R.id.player_fx);
        libraryButton = (ImageButton) findViewById(R.id.player_lib);
        toggleButton = (ImageButton) findViewById(R.id.player_toogle);
        multiButton = (ImageButton) findViewById(R.id.player_multiBtn);
        albumArtView = (ImageView) findViewById(R.id.albumArt2);
        albumArtBackground = (ImageView) findViewById(R.id.albumArt3);
        playerDeckLayout = (RelativeLayout) findViewById(R.id.player_deck);
        playerTopLayout = (LinearLayout) findViewById(R.id.player_top);
        playerBtnsLayout = (LinearLayout) findViewById(R.id.player_btns);
        playerDataLayout = (LinearLayout) findViewById(R.id.player_data);
        queueList = (ListView) findViewById(R.id.listv8);
        recentsTrackGrid = (GridView) findViewById(R.id.gridview4);
        playerListLayout = (RelativeLayout) findViewById(R.id.player_list);
        shuffleLabel = (TextView) findViewById(R.id.player_shuffle2);
        shuffleClearLabel = (TextView) findViewById(R.id.player_shuffleClear);
        trackCountView = (TextView) findViewById(R.id.player_tracksNo);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        mainScroll = (ScrollView) findViewById(R.id.scroll1);
        songsTab = (LinearLayout) findViewById(R.id.listbarSongs);
        albumsTab = (LinearLayout) findViewById(R.id.listbarAlbums);
        artistsTab = (LinearLayout) findViewById(R.id.listbarArtists);
        genresTab = (LinearLayout) findViewById(R.id.listbarGenres);
        foldersTab = (LinearLayout) findViewById(R.id.listbarFolders);
        miniBar = (RelativeLayout) findViewById(R.id.trackBar);
        miniPlayButton = (ImageButton) findViewById(R.id.btnPlay1);
        miniTrackTitle = (TextView) findViewById(R.id.tracksBarTrack);
        miniTrackArtist = (TextView) findViewById(R.id.tracksBarArtist);
        miniAlbumArt = (ImageView) findViewById(R.id.tracksBarAlbumArt);
        tracksHeader = (RelativeLayout) findViewById(R.id.tracksHeader);
        tracksText = (TextView) findViewById(R.id.tracksText);
        tracksToggle = (ImageButton) findViewById(R.id.tracksToogle);
        tracksList = (ListView) findViewById(R.id.listv1);
        tracksCancel = (ImageButton) findViewById(R.id.tracksCancel);
        tracksInput = (EditText) findViewById(R.id.tracksInput);
        albumsGrid = (GridView) findViewById(R.id.gridview1);
        albumSongsList = (ListView) findViewById(R.id.listv2);
        albumsHeader = (RelativeLayout) findViewById(R.id.albumsHeader);
        albumsText = (TextView) findViewById(R.id.albumsText);
        albumsInput = (EditText) findViewById(R.id.albumsInput);
        albumsCancel = (ImageButton) findViewById(R.id.albumsCancel);
        albumsLayout = (LinearLayout) findViewById(R.id.albums_layout);
        albumsAlbumLabel = (TextView) findViewById(R.id.albumsAlbum2);
        albumsArtistLabel = (TextView) findViewById(R.id.albumsArtist2);
        albumsYearLabel = (TextView) findViewById(R.id.albumsYear);
        albumsArt = (ImageView) findViewById(R.id.albumsViewArt2);
        albumsToggle = (ImageView) findViewById(R.id.albumsToogle);
        albumsPlay = (TextView) findViewById(R.id.albumsPlay);
        albumsShuffle = (TextView) findViewById(R.id.albumsShuffle2);
        artistsGrid = (GridView) findViewById(R.id.gridview2);
        artistsHeader = (RelativeLayout) findViewById(R.id.artistsHeader);
        artistsText = (TextView) findViewById(R.id.artistsText);
        artistsInput = (EditText) findViewById(R.id.artistsInput);
        artistsCancel = (ImageButton) findViewById(R.id.artistsCancel);
        artistAlbumsGrid = (GridView) findViewById(R.id.gridview3);
        artistSongsList = (ListView) findViewById(R.id.listv3);
        artistsLayout = (LinearLayout) findViewById(R.id.artists_layout);
        artistsAlbumLabel = (TextView) findViewById(R.id.artistsAlbum2);
        artistsArtistLabel = (TextView) findViewById(R.id.artistsArtist2);
        artistsYearLabel = (TextView) findViewById(R.id.artistsYear);
        artistsArt = (ImageView) findViewById(R.id.artistsViewArt2);
        artistsToggle = (ImageButton) findViewById(R.id.artistsToogle);
        artistsPlay = (TextView) findViewById(R.id.artistsPlay);
        artistsShuffle = (TextView) findViewById(R.id.artistsShuffle2);
        genresHeader = (RelativeLayout) findViewById(R.id.foldersHeader);
        genresText = (TextView) findViewById(R.id.foldersText);
        genresToggle = (ImageButton) findViewById(R.id.foldersToogle);
        genresList = (ListView) findViewById(R.id.listv9);
        genreSongsList = (ListView) findViewById(R.id.listv10);
        genresCancel = (ImageButton) findViewById(R.id.foldersCancel);
        genresInput = (EditText) findViewById(R.id.foldersInput);
        genresMin = (ImageButton) findViewById(R.id.foldersMin);
        recentsGrid = (GridView) findViewById(R.id.gridview5);
        recentsToggle1 = (ImageButton) findViewById(R.id.recentsToogle1);
        recentsToggle2 = (ImageButton) findViewById(R.id.recentsToogle2);
        recentsCancel = (ImageButton) findViewById(R.id.recentsCancel2);
        recents1Text = (TextView) findViewById(R.id.recents1Text);
        recents2Text = (TextView) findViewById(R.id.recents2Text);
        recentsHeader = (RelativeLayout) findViewById(R.id.recentsHeader2);
        folderListView = (ListView) findViewById(R.id.listv4);
        foldersToggle = (ImageButton) findViewById(R.id.plToogle);
        foldersText = (TextView) findViewById(R.id.playlistText);
        foldersInput = (EditText) findViewById(R.id.plInput);
        foldersCancel = (ImageButton) findViewById(R.id.plCancel);
        folderSongsList = (ListView) findViewById(R.id.listv5);
        tracksContainer = (LinearLayout) findViewById(R.id.tracksListView);
        albumsContainer = (RelativeLayout) findViewById(R.id.albumsGridView);
        artistsContainer = (RelativeLayout) findViewById(R.id.artistsGridView);
        genresContainer = (LinearLayout) findViewById(R.id.foldersLayout);
        foldersContainer = (LinearLayout) findViewById(R.id.plLayout);
        tracksMin = (ImageButton) findViewById(R.id.tracksMin);
        albumsMin = (ImageButton) findViewById(R.id.albumsMin);
        artistsMin = (ImageButton) findViewById(R.id.artistsMin);
        recentsMin1 = (ImageButton) findViewById(R.id.recentsMin1);
        recentsMin2 = (ImageButton) findViewById(R.id.recentsMin2);
        foldersMin = (ImageButton) findViewById(R.id.playlistMin);
    }
    
    /**
     * Stores the shuffle mode under "currShuffle1".
     */
    private void saveShuffleMode(int mode)
    {
        editor = prefs.edit();
        editor.putInt("currShuffle1", mode);
        editor.apply();
    }
    
    public static void startPlaybackAt(AndroidActivity activity, int position)
    {
        activity.startPlaybackAt(position);
    }
    
    public static void setGenreSongs(AndroidActivity activity, ArrayList genreSongs)
    {
        activity.genreSongs = genreSongs;
    }
    
    public static void setTracksVisible(AndroidActivity activity, boolean tracksVisible)
    {
        activity.tracksVisible = tracksVisible;
    }
    
    public static ImageButton getMiniPlayButton(AndroidActivity activity)
    {
        return activity.miniPlayButton;
    }
    
    /**
     * Reloads the library in order: tracks with "curSort1", the player queue when visible, albums
     * with "curSort2", artists with "curSort3", genres, folders, and recentSongs from a new
     * songQuery. The recents grid gets one column per song and a width of count times
     * gridItemWidth, so it scrolls as one row.
     */
    private void loadLibrary()
    {
        applyTrackSort(prefs.getInt("curSort1", 0));
        if(tracksVisible)
        {
            refreshPlayerQueue();
        }
        applyAlbumSort(prefs.getInt("curSort2", 0));
        applyArtistSort(prefs.getInt("curSort3", 0));
        loadGenres();
        loadFolders();
        recentSongs = new ArrayList<>();
        songQuery = new MediaSongQuery(trackSortColumn);
        recentSongs.addAll(songQuery.getRecentSongs(this));
        int size = recentSongs.size();
        recentsGrid.setNumColumns(size);
        recentsGrid.getLayoutParams().width = size * gridItemWidth;
        Parcelable recentsState = recentsGrid.onSaveInstanceState();
        recentsGrid.setAdapter(new RecentPlayedAdapter(this, recentSongs));
        recentsGrid.onRestoreInstanceState(recentsState);
    }
    
    /**
     * Refreshes the title, artist, album and art for currentSong; position is not used, so
     * updateSelection must have set currentSong first. The art goes to whichever panel is visible.
     * The song moves to the end of recentTracks, which keeps at most 25 entries by dropping the
     * oldest, and then the recents grid and the notification are refreshed.
     */
    private void updateTrackInfo(int position)
    {
        songTitleView.setText((CharSequence) currentSong.get("songTitle"));
        String artist = (String) currentSong.get("songArtist");
        // A null artist keeps the previous artist text.
        if(artist != null)
        {
            songArtistView.setText(artist);
        }
        songAlbumView.setText((CharSequence) currentSong.get("songAlbum"));
        if(playerPanel.getVisibility() == View.VISIBLE && artVisible)
        {
            loadAlbumArtAlt(albumArtView);
        }
        else if(listPanel.getVisibility() == View.VISIBLE)
        {
            miniTrackTitle.setText(songTitleView.getText());
            miniTrackArtist.setText(songArtistView.getText());
            loadAlbumArtAlt(miniAlbumArt);
        }
        albumArtBitmap = loadArtBitmap((Long) currentSong.get("songID"));
        if(playerColorMode == 0 && playerPanel.getVisibility() == View.VISIBLE)
        {
            updatePlayerBackground();
        }
        if(recentTracks.contains(currentSong))
        {
            recentTracks.remove(recentTracks.indexOf(currentSong));
        }
        recentTracks.add(currentSong);
        if(recentTracks.size() > 25)
        {
            recentTracks.remove(0);
        }
        updateRecentGrid();
        updateNotifications();
    }
    
    public static void callSaveShuffleMode(AndroidActivity activity, int mode)
    {
        activity.saveShuffleMode(mode);
    }
    
    public static void setFolderSongs(AndroidActivity activity, ArrayList folderSongs)
    {
        activity.folderSongs = folderSongs;
    }
    
    /**
     * Only records the flag; onDestroy clears FLAG_KEEP_SCREEN_ON when it is true.
     */
    public static void setKeepScreenOn(AndroidActivity activity, boolean keepScreenOn)
    {
        activity.keepScreenOn = keepScreenOn;
    }
    
    public static int getDuration(AndroidActivity activity)
    {
        return activity.durationMs;
    }
    
    /**
     * Queries all albums in albumSortColumn order into maps keyed "albumID", "albumAlbum",
     * "albumArtist", "albumTracks" and "albumYear". Albums are de-duplicated by title, so of two
     * albums with the same title only the first row in sort order is kept. A year of 0 is stored
     * as empty text, and a failed query gives an empty list.
     */
    private void loadAlbums()
    {
        String[] projection = {"album", "_id", "numsongs", "maxyear", "artist"};
        Cursor cursor;
        try
        {
            cursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, albumSortColumn);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cursor = null;
        }
        albums = new ArrayList<>();
        if(cursor != null)
        {
            ArrayList albumNames = new ArrayList<>();
            while(cursor.moveToNext())
            {
                HashMap map = new HashMap<>();
                long albumId = cursor.getLong(cursor.getColumnIndex("_id"));
                String album = cursor.getString(cursor.getColumnIndex("album"));
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                int trackCount = cursor.getInt(cursor.getColumnIndex("numsongs"));
                int year = cursor.getInt(cursor.getColumnIndex("maxyear"));
                String yearText = "" + year;
                if(year == 0)
                {
                    yearText = "";
                }
                if(!albumNames.contains(album))
                {
                    albumNames.add(album);
                    map.put("albumID", albumId);
                    map.put("albumAlbum", album);
                    map.put("albumArtist", artist);
                    map.put("albumTracks", trackCount);
                    map.put("albumYear", yearText);
                    albums.add(map);
                }
            }
            cursor.close();
        }
        albumsGridState = albumsGrid.onSaveInstanceState();
        albumsGrid.setAdapter(new AlbumAdapter(this, albums));
        setGridTouchListener(albumsGrid, albumsContainer.getHeight(), albums.size());
        albumsGrid.onRestoreInstanceState(albumsGridState);
    }
    
    /**
     * Loads and marks the track at position without starting it; out-of-range positions do
     * nothing.
     */
    private void playTrackAt(int position)
    {
        if(position < playlist.size())
        {
            prepareTrack(position);
            updateSelection(position);
            try
            {
                updateTrackInfo(position);
            }
            catch (Exception e)
            {e.printStackTrace();}
        }
    }
    
    /**
     * Schedules SleepTimerTask to run once, delayMillis ms from now.
     */
    public static void startSleepTimer(AndroidActivity activity, int delayMillis)
    {
        activity.scheduleSleepTimer(delayMillis);
    }
    
    public static void setTracksSelection(AndroidActivity activity, ArrayList tracksSelection)
    {
        activity.tracksSelection = tracksSelection;
    }
    
    public static void setMultiSelectTracks(AndroidActivity activity, boolean multiSelectTracks)
    {
        activity.multiSelectTracks = multiSelectTracks;
    }
    
    /**
     * Same as loadAlbums but walks the cursor from the last row back. moveToPosition(getCount())
     * puts it after the last row, so the first moveToPrevious lands on the last one, and
     * de-duplication keeps the last row in sort order for each title.
     */
    private void loadAlbumsReversed()
    {
        String[] projection = {"album", "_id", "numsongs", "maxyear", "artist"};
        Cursor cursor;
        try
        {
            cursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, albumSortColumn);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cursor = null;
        }
        albums = new ArrayList<>();
        if(cursor != null)
        {
            ArrayList albumNames = new ArrayList<>();
            if(cursor != null)
            {
                cursor.moveToPosition(cursor.getCount());
                while(cursor.moveToPrevious())
                {
                    HashMap map = new HashMap<>();
                    long albumId = cursor.getLong(cursor.getColumnIndex("_id"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    int trackCount = cursor.getInt(cursor.getColumnIndex("numsongs"));
                    int year = cursor.getInt(cursor.getColumnIndex("maxyear"));
                    String yearText = "" + year;
                    if(year == 0)
                    {
                        yearText = "";
                    }
                    if(!albumNames.contains(album))
                    {
                        albumNames.add(album);
                        map.put("albumID", albumId);
                        map.put("albumAlbum", album);
                        map.put("albumArtist", artist);
                        map.put("albumTracks", trackCount);
                        map.put("albumYear", yearText);
                        albums.add(map);
                    }
                }
            }
            cursor.close();
        }
        albumsGridState = albumsGrid.onSaveInstanceState();
        albumsGrid.setAdapter(new AlbumAdapter(this, albums));
        setGridTouchListener(albumsGrid, albumsContainer.getHeight(), albums.size());
        albumsGrid.onRestoreInstanceState(albumsGridState);
    }
    
    /**
     * Marks currentSong in every list that contains it and clears the mark where it is absent.
     * While any multi-select is on, the library lists are left untouched. A position at or past the
     * playlist size does nothing.
     */
    private void updateSelection(int position)
    {
        int size = playlist.size();
        if(position < size)
        {
            currentSong = (HashMap) playlist.get(position);
            // One-based counter: position 2 of 10 shows "3/10".
            trackCountView.setText((position + 1) + "/" + size);
            if(tracksVisible && position < size)
            {
                queueList.setItemChecked(position, true);
                queueList.smoothScrollToPosition(position);
            }
            if(!multiSelectTracks && !multiSelectAlbums && !multiSelectArtists && !multiSelectGenres && !multiSelect)
            {
                if(tracks.contains(currentSong))
                {
                    int index = tracks.indexOf(currentSong);
                    if(index < tracks.size())
                    {
                        tracksList.setItemChecked(index, true);
                    }
                }
                else
                {
                    clearListChecks(tracksList);
                }
                if(albumMode == albumDetailMode)
                {
                    if(albumSongs.contains(currentSong))
                    {
                        int index = albumSongs.indexOf(currentSong);
                        if(albumSongsList.getCount() - 1 >= index)
                        {
                            albumSongsList.setItemChecked(index, true);
                        }
                    }
                    else
                    {
                        clearListChecks(albumSongsList);
                    }
                }
                if(artistMode == artistSongsMode)
                {
                    if(artistSongs.contains(currentSong))
                    {
                        int index = artistSongs.indexOf(currentSong);
                        if(artistSongsList.getCount() - 1 >= index)
                        {
                            artistSongsList.setItemChecked(index, true);
                        }
                    }
                    else
                    {
                        clearListChecks(artistSongsList);
                    }
                }
                if(genreSongs.contains(currentSong))
                {
                    int index = genreSongs.indexOf(currentSong);
                    if(index < genreSongsList.getCount())
                    {
                        genreSongsList.setItemChecked(index, true);
                    }
                }
                else
                {
                    clearListChecks(genreSongsList);
                }
                if(recentSongs.contains(currentSong))
                {
                    int index = recentSongs.indexOf(currentSong);
                    if(recentsGrid.getCount() - 1 >= index)
                    {
                        recentsGrid.setItemChecked(index, true);
                    }
                }
                else
                {
                    clearGridChecks(recentsGrid);
                }
                // Folder songs are matched on "songPath" only, and the method returns once the
                // folder check is done.
                if(folderMode == folderSongsMode)
                {
                    for(int i = 0; i < folderSongs.size(); i++)
                    {
                        if(((HashMap) folderSongs.get(i)).get("songPath").equals(currentSong.get("songPath")))
                        {
                            if(folderSongsList.getCount() - 1 >= i)
                            {
                                folderSongsList.setItemChecked(i, true);
                            }
                            return;
                        }
                        clearListChecks(folderSongsList);
                    }
                    return;
                }
            }
        }
    }
    
    public static void startProgressUpdates(AndroidActivity activity)
    {
        activity.startProgressTimer();
    }
    
    public static void setTransitionDelayMs(AndroidActivity activity, int transitionDelayMs)
    {
        activity.transitionDelayMs = transitionDelayMs;
    }
    
    public static void setSelectedTracks(AndroidActivity activity, ArrayList selectedTracks)
    {
        activity.selectedTracks = selectedTracks;
    }
    
    public static void setMultiSelectAlbums(AndroidActivity activity, boolean multiSelectAlbums)
    {
        activity.multiSelectAlbums = multiSelectAlbums;
    }
    
    /**
     * Queries all artists in artistSortColumn order into maps keyed "artistArtist",
     * "artistAlbums", "artistTracks" and "artistID", with no de-duplication, and rebinds the grid
     * while keeping its scroll state.
     */
    private void loadArtists()
    {
        String[] projection = {"artist", "number_of_albums", "number_of_tracks", "_id"};
        Cursor cursor;
        try
        {
            cursor = getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, artistSortColumn);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cursor = null;
        }
        artists = new ArrayList<>();
        if(cursor != null)
        {
            while(cursor.moveToNext())
            {
                HashMap map = new HashMap<>();
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                int albumCount = cursor.getInt(cursor.getColumnIndex("number_of_albums"));
                int trackCount = cursor.getInt(cursor.getColumnIndex("number_of_tracks"));
                long artistId = cursor.getLong(cursor.getColumnIndex("_id"));
                map.put("artistArtist", artist);
                map.put("artistAlbums", albumCount);
                map.put("artistTracks", trackCount);
                map.put("artistID", artistId);
                artists.add(map);
            }
            cursor.close();
        }
        artistsGridState = artistsGrid.onSaveInstanceState();
        artistsGrid.setAdapter(new ArtistAdapter(this, artists));
        setGridTouchListener(artistsGrid, artistsContainer.getHeight(), artists.size());
        artistsGrid.onRestoreInstanceState(artistsGridState);
    }
    
    /**
     * Plays the track at position. With nextQueued set, the idle player takes over: it starts,
     * becomes current, and the bars are reset to its duration. Otherwise prepareTrack loads
     * position and the current player starts, unless a fade-out transition is on; then only
     * pendingTrackSwitch and the selection are set and no player is started here. Out-of-range
     * positions do nothing.
     */
    private void startPlaybackAt(int position)
    {
        if(position < playlist.size())
        {
            try
            {
                if(nextQueued)
                {
                    // the other player already holds the next track - just switch over
                    nextQueued = false;
                    crossfadeActive = false;
                    // The caller has already moved currentIndex to the new track. preloadNextTrack
                    // loads the entry after currentIndex, so lowering the index by one for the
                    // call loads the entry at currentIndex itself; with currentIndex 4, index 4 is
                    // prepared on the idle player.
                    if(!nextPrepared)
                    {
                        currentIndex--;
                        preloadNextTrack();
                        currentIndex++;
                    }
                    nextPrepared = false;
                    if(usingPlayer1)
                    {
                        mediaPlayer2.start();
                        usingPlayer1 = false;
                        durationMs = mediaPlayer2.getDuration();
                        setProgressDuration(durationMs);
                        startProgressTimer();
                    }
                    else
                    {
                        mediaPlayer1.start();
                        usingPlayer1 = true;
                        durationMs = mediaPlayer1.getDuration();
                        setProgressDuration(durationMs);
                        startProgressTimer();
                    }
                    // Any pending refreshRunnable is dropped and one is posted autoAdvanceDelay ms
                    // later, so only one is ever waiting.
                    mainHandler.removeCallbacks(refreshRunnable);
                    mainHandler.postDelayed(refreshRunnable, autoAdvanceDelay);
                    playButton.setImageResource(R.drawable.img_pause);
                    miniPlayButton.setImageResource(R.drawable.img_pause1);
                    updateSelection(position);
                    try
                    {
                        updateTrackInfo(position);
                    }
                    catch (Exception e)
                    {e.printStackTrace();}
                }
                else
                {
                    prepareTrack(position);
                    if(!transitionFadeOut)
                    {
                        if(usingPlayer1)
                        {
                            mediaPlayer1.start();
                        }
                        else
                        {
                            mediaPlayer2.start();
                        }
                        playButton.setImageResource(R.drawable.img_pause);
                        miniPlayButton.setImageResource(R.drawable.img_pause1);
                        updateSelection(position);
                        try
                        {
                            updateTrackInfo(position);
                        }
                        catch (Exception e)
                        {e.printStackTrace();}
                    }
                    else
                    {
                        pendingTrackSwitch = true;
                        updateSelection(position);
                    }
                }
            }
            catch (NullPointerException e)
            {e.printStackTrace();}
        }
    }
    
    public static void callPreloadNextTrack(AndroidActivity activity)
    {
        activity.preloadNextTrack();
    }
    
    public static void setAlbumMode(AndroidActivity activity, int albumMode)
    {
        activity.albumMode = albumMode;
    }
    
    public static void setAlbumsSelection(AndroidActivity activity, ArrayList albumsSelection)
    {
        activity.albumsSelection = albumsSelection;
    }
    
    public static void setMultiSelectArtists(AndroidActivity activity, boolean multiSelectArtists)
    {
        activity.multiSelectArtists = multiSelectArtists;
    }
    
    private void loadArtistsReversed()
    {
        String[] projection = {"artist", "number_of_albums", "number_of_tracks", "_id"};
        Cursor cursor;
        try
        {
            cursor = getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, artistSortColumn);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cursor = null;
        }
        artists = new ArrayList<>();
        if(cursor != null)
        {
            cursor.moveToPosition(cursor.getCount());
            while(cursor.moveToPrevious())
            {
                HashMap map = new HashMap<>();
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                int albumCount = cursor.getInt(cursor.getColumnIndex("number_of_albums"));
                int trackCount = cursor.getInt(cursor.getColumnIndex("number_of_tracks"));
                long artistId = cursor.getLong(cursor.getColumnIndex("_id"));
                map.put("artistArtist", artist);
                map.put("artistAlbums", albumCount);
                map.put("artistTracks", trackCount);
                map.put("artistID", artistId);
                artists.add(map);
            }
            cursor.close();
        }
        artistsGridState = artistsGrid.onSaveInstanceState();
        artistsGrid.setAdapter(new ArtistAdapter(this, artists));
        setGridTouchListener(artistsGrid, artistsContainer.getHeight(), artists.size());
        artistsGrid.onRestoreInstanceState(artistsGridState);
    }
    
    /**
     * Loads the track at position and restarts the progress timer, in one of three modes, without
     * starting playback. With auto fade and a crossfade in progress, or with a transition, the
     * track goes onto the idle player, which becomes current. In normal mode both players are
     * stopped, position is loaded on mediaPlayer1 with a blocking prepare, and the next entry on
     * mediaPlayer2 with prepareAsync.
     */
    private void prepareTrack(int position)
    {
        if(position < playlist.size()) 
        {
            stopProgressTimer();

            try 
            {
                // The old player is not stopped in this branch, so it keeps sounding while the new
                // one is loaded.
                if(autoFadeEnabled && crossfadeActive) 
                {
                    crossfadeActive = false;
                    nextPrepared = false;
                    mainHandler.removeCallbacks(refreshRunnable);
                    mainHandler.postDelayed(refreshRunnable, autoAdvanceDelay);

                    // usingPlayer1 false means mediaPlayer1 is idle, so it takes the new track.
                    if(!usingPlayer1) 
                    {
                        mediaPlayer1.stop();
                        mediaPlayer1.reset();

                        mediaPlayer1.setDataSource((String)((HashMap)(playlist.get(position))).get("songPath")); 
                        mediaPlayer1.prepare();
                        usingPlayer1 = true;
                        durationMs = mediaPlayer1.getDuration();
                    } 
                    else                       // using player1 - loading onto player2 instead
                    {
                        mediaPlayer2.stop();
                        mediaPlayer2.reset();

                        mediaPlayer2.setDataSource((String)((HashMap)(playlist.get(position))).get("songPath")); 
                        mediaPlayer2.prepare();
                        usingPlayer1 = false;
                        durationMs = mediaPlayer2.getDuration();            
                    }
                } 
                else if(transitionEnabled) 
                {
                    crossfadeActive = false;
                    nextPrepared = false;
                    mainHandler.removeCallbacks(refreshRunnable);
                    // In transition mode the refresh waits transitionDelayMs instead of
                    // autoAdvanceDelay.
                    mainHandler.postDelayed(refreshRunnable, transitionDelayMs);

                    // A fade still running from an earlier switch is stopped before the new one is
                    // scheduled.
                    stopFadeTimer();

                    if(!usingPlayer1) 
                    {
                        mediaPlayer1.stop();
                        mediaPlayer1.reset();

                        mediaPlayer1.setDataSource((String)((HashMap)(playlist.get(position))).get("songPath")); 
                        mediaPlayer1.prepare();
                        usingPlayer1 = true;
                        durationMs = mediaPlayer1.getDuration();
                    } 
                    else                    // using player1 - loading onto player2 instead
                    {
                        mediaPlayer2.stop();
                        mediaPlayer2.reset();

                        mediaPlayer2.setDataSource((String)((HashMap)(playlist.get(position))).get("songPath")); 
                        mediaPlayer2.prepare();
                        usingPlayer1 = false;
                        durationMs = mediaPlayer2.getDuration();
                    }

                    // A transition without fade-out starts the fade only if something is playing,
                    // ticking every transitionDelayMs/6 ms (600 gives 100). Fade-out ticks every
                    // 100 ms when nothing is playing and every transitionDelayMs/10 ms otherwise
                    // (600 gives 60).
                    if(!transitionFadeOut && isAnyPlaying()) 
                    {
                        fadeTimer = new Timer();
                        fadeTimer.scheduleAtFixedRate(new VolumeFadeTask(this, null), 0L, transitionDelayMs/6);
                    } 
                    else if(transitionFadeOut) 
                    {
                        fadeTimer = new Timer();
                        if(!isAnyPlaying()) 
                        {
                            fadeTimer.scheduleAtFixedRate(new VolumeFadeTask(this, null), 0L, 100L);
                        } 
                        else 
                        {
                            fadeTimer.scheduleAtFixedRate(new VolumeFadeTask(this, null), 0L, transitionDelayMs/10);
                        }
                    }
                } 
                else     // Normal playback mode - the next track is preloaded on player2
                {
                    // Normal mode rebuilds from scratch: the current track on mediaPlayer1 and the
                    // next one on mediaPlayer2.
                    mediaPlayer1.stop();
                    mediaPlayer1.reset();
                    mediaPlayer2.stop();
                    mediaPlayer2.reset();

                    mediaPlayer1.setDataSource((String)((HashMap)(playlist.get(position))).get("songPath")); 
                    mediaPlayer1.prepare();

                    // At the last entry mediaPlayer2 stays reset and nextPrepared is not set.
                    if(position < (playlist.size()-1)) 
                    {
                        mediaPlayer2.setDataSource((String)((HashMap)(playlist.get(position + 1))).get("songPath")); 
                        // prepareAsync returns at once, so nextPrepared is set before the
                        // preparation finishes.
                        mediaPlayer2.prepareAsync(); 
                        nextPrepared = true;
                    }

                    usingPlayer1 = true;
                    durationMs = mediaPlayer1.getDuration();
                }

                // A freshly prepared track replaces any queued or crossfading switch.
                nextQueued = false;
                crossfadeActive = false;

                // In fade-out mode with a track still playing, the bars keep showing the old
                // track.
                if(!transitionFadeOut) 
                {
                    setProgressDuration(durationMs);
                    startProgressTimer();
                } 
                else if(!isAnyPlaying()) 
                {
                    setProgressDuration(durationMs);
                    startProgressTimer();
                }
            } 
            catch (IllegalArgumentException e)
            {e.printStackTrace();}
            catch (SecurityException e)
            {e.printStackTrace();}
            catch (IllegalStateException e)
            {e.printStackTrace();}
            catch (IOException e)
            {e.printStackTrace();}    
            catch (NullPointerException e) 
            {e.printStackTrace();}
        }
    }
    
    public static void setArtistMode(AndroidActivity activity, int artistMode)
    {
        activity.artistMode = artistMode;
    }
    
    public static void setGenresSelection(AndroidActivity activity, ArrayList genresSelection)
    {
        activity.genresSelection = genresSelection;
    }
    
    public static void setMultiSelectGenres(AndroidActivity activity, boolean multiSelectGenres)
    {
        activity.multiSelectGenres = multiSelectGenres;
    }
    
    public static boolean isUserSeeking(AndroidActivity activity)
    {
        return activity.userSeeking;
    }
    
    public static android.widget.SeekBar getSeekBar(AndroidActivity activity)
    {
        return activity.progressBar;
    }
    
    /**
     * Lists genres by name, keeping only genres with at least one member, checked by querying each
     * genre's Members URI and its row count. The previous member cursor is closed before each new
     * query, and the last one after the loop. genreIds holds each kept _ID as a String at the same
     * index as its name in the adapter.
     */
    private void loadGenres() 
    {
        ContentResolver contentResolver = getContentResolver();
        Uri genreUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        Cursor genreCursor = null;
        Cursor filterCursor = null;
        String[] genreProjection = {MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID};
        String[] filterProjection = {MediaStore.Audio.Media.DISPLAY_NAME};
        
        genreIds = new ArrayList<>();
        ArrayList genreNames    = new ArrayList<>();
        
        try 
        {
            genreCursor = contentResolver.query(genreUri, genreProjection, null, null, MediaStore.Audio.Genres.NAME);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            genreCursor = null;
        }

        if(genreCursor != null) 
        {
            while(genreCursor.moveToNext()) 
            {
                try 
                {
                    long genreId = genreCursor.getLong(genreCursor.getColumnIndex(MediaStore.Audio.Genres._ID));
                    if(filterCursor != null)
                    {
                        filterCursor.close();
                    }
                    filterCursor = contentResolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                            filterProjection, null, null, null);
                    // only genres that have members are listed
                    if(filterCursor.getCount() > 0) 
                    {
                        genreIds.add("" + genreId);
                        genreNames.add(genreCursor.getString(genreCursor.getColumnIndex("name")));     
                    }
                }
                catch(Exception e)
                {e.printStackTrace();}
            }

            if(filterCursor != null) 
            {
                filterCursor.close();
            }

            genreCursor.close();
        }  
        
        Parcelable genresState      = genresList.onSaveInstanceState();
        genresList.setAdapter(new StringListAdapter(this, genreNames));
        genresList.onRestoreInstanceState(genresState);
        genresList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListTouchListener(genresList, genresContainer.getHeight(), genreNames.size());
    }
    
    /**
     * Resets both bars and the current time label to 0, sets the total label and the max to
     * duration, and sets positionMs back to 0.
     */
    private void setProgressDuration(int duration) {
        currentDurationLabel.setText("" + formatDuration(0L));
        progressBar.setProgress(0);
        miniProgressBar.setProgress(0);
        totalDurationLabel.setText("" + formatDuration((long)duration));
        progressBar.setMax(duration);
        miniProgressBar.setMax(duration);
        
        positionMs = 0;
    }
    
    public static void callApplyGenreSort(AndroidActivity activity, int sortOption)
    {
        activity.applyGenreSort(sortOption);
    }
    
    public static void setMarkedFolders(AndroidActivity activity, ArrayList excludedFolders)
    {
        activity.excludedFolders = excludedFolders;
    }
    
    public static void setMultiSelect(AndroidActivity activity, boolean multiSelect)
    {
        activity.multiSelect = multiSelect;
    }
    
    /**
     * 0 when bandLevels is not built yet or the slot was never set.
     */
    private int getBandLevel(int pos) 
    {
        return bandLevels != null && bandLevels[pos] != null ? bandLevels[pos].intValue() : 0;
    }
    
    public static int getPlayerPosition(AndroidActivity activity)
    {
        return activity.positionMs;
    }
    
    /**
     * Loads the members of selectedGenreId in genreSortColumn order into song maps. A null or bad
     * id fails Long.parseLong inside the try, which gives an empty list. The current song's row is
     * checked afterwards.
     */
    private void loadGenreSongs() 
    {
        genreSongs = new ArrayList<>();
        ContentResolver musicResolver = getContentResolver();
        String[] cols = 
            {
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.YEAR,
                    MediaStore.Audio.Media.TRACK
            };
        
        Cursor genreCursor = null;
            
        try 
        {
            Uri genreUri = MediaStore.Audio.Genres.Members.getContentUri("external",
                    Long.parseLong(selectedGenreId));
            genreCursor = musicResolver.query(genreUri, cols, null, null, genreSortColumn);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            genreCursor = null;
        }
            
        if (genreCursor != null) 
        {
            while (genreCursor.moveToNext()) 
            {
                HashMap map = new HashMap<>();
                    
                String songPath  = genreCursor.getString(genreCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long albumId     = genreCursor.getLong(genreCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String songTitle = genreCursor.getString(genreCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String album     = genreCursor.getString(genreCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String artist    = genreCursor.getString(genreCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String songDuration = formatDuration(genreCursor.getLong(genreCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                long songSize       = genreCursor.getLong(genreCursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                int songYear        = genreCursor.getInt(genreCursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                String songNo       = genreCursor.getString(genreCursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                String finalYear  = "" + songYear;
                
                if(songYear == 0) {finalYear = "";}   
                
                // A null or "0" TRACK shows blank, and a four-digit value such as "2012" keeps its
                // last two digits, "12".
                if(songNo == null || songNo.equals("0")) 
                {
                    songNo  = "";
                } 
                else if(songNo.length() == 4) 
                {
                    // drop the disc number prefix
                    songNo = songNo.substring(2);  
                }
                
                map.put("songSize", songSize);
                map.put("songYear", finalYear);
                map.put("songPath", songPath);
                map.put("songID", albumId);
                map.put("songTitle", songTitle);
                map.put("songArtist", artist);
                map.put("songAlbum", album);
                map.put("songDuration", songDuration);
                map.put("songNo", songNo);

                genreSongs.add(map);
            }
            genreCursor.close();
        }
        genreSongsList.setAdapter(new FolderAdapter(this, genreSongs));
        int trackCount = genreSongs.size();           
        setListTouchListener(genreSongsList, genresContainer.getHeight(), trackCount);
        selectCurrentSong(genreSongs, genreSongsList);            
    }
    
    public static void openFolder(AndroidActivity activity, int position)
    {
        activity.openFolder(position);
    }
    
    public static void setArtistsSelection(AndroidActivity activity, ArrayList artistsSelection)
    {
        activity.artistsSelection = artistsSelection;
    }
    
    public static void setFolderExclusionMode(AndroidActivity activity, boolean folderExclusionMode)
    {
        activity.folderExclusionMode = folderExclusionMode;
    }
    
    public static android.widget.SeekBar getSeekBarMini(AndroidActivity activity)
    {
        return activity.miniProgressBar;
    }
    
    /**
     * Builds the sorted list of folder names that hold music: each path's parent directory name,
     * once per name. Names in "exFolder" are then removed, except in exclusion mode, where every
     * folder is listed and the excluded ones are checked and added to excludedFolders. Exclusions
     * that match no folder are dropped from the preference.
     */
    private void loadFolders() 
    {
        String[] cols = {MediaStore.Audio.Media.DATA};
        // Keeps only rows that MediaStore flags as music.
        String selection = "is_music != 0 ";
        ContentResolver musicResolver = getContentResolver();
        Cursor cursor = null;
        
        try 
        {
            cursor = musicResolver.query(
                  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, selection, null, null);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            cursor = null;
        }
        
        folders = new ArrayList<>();
        
        if(cursor != null) 
        {
            while(cursor.moveToNext()) 
            {
                try
                {
                    String path      = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String folder;
                    
                    if(path != null)
                        folder = new File(path).getParentFile().getName();
                    else
                        folder = null;
                                                                     
                    if(folder != null && !folders.contains(folder)) 
                    {         
                        folders.add(folder);                       
                    }
                }
                catch(ClassCastException e)
                {e.printStackTrace();}   
            }

            cursor.close();
        }
        
        // exclude a folder from playlist scan option
        Set<String> excludeFolders = null;
        
        try 
        {
            // Copied because the set returned by getStringSet must not be changed in place; the
            // copy is edited and written back.
            excludeFolders = new HashSet<String>(prefs.getStringSet("exFolder", new HashSet<String>()));
            if(!folderExclusionMode && excludeFolders != null && !excludeFolders.isEmpty()) 
            {
               Object[] excludedArray = excludeFolders.toArray();
               int length = excludedArray.length;
               for(int i = 0; i < length; i++) 
               {
                  String fName = (String)excludedArray[i];
                  if(folders.contains(fName)) 
                  {
                     folders.remove(fName);
                  } 
                  else 
                  {
                     // removing a folder that no longer exists
                     excludeFolders.remove(fName);
                     editor = prefs.edit();
                     editor.putStringSet("exFolder", excludeFolders);
                     editor.apply();
                  }
               }
            } 
        } 
        catch (Exception e) 
        {e.printStackTrace();}
                
        Collections.sort(folders, String.CASE_INSENSITIVE_ORDER);
                      
        folderListView.setAdapter(new StringListAdapter(this, folders));
        
        if(folderExclusionMode && excludeFolders != null) 
        {
            int fSize = folders.size();
            for(int i = 0; i < fSize; i++) 
            {
                String name = (String)folders.get(i);
                if(excludeFolders.contains(name)) 
                {
                   excludedFolders.add(name);
                   folderListView.setItemChecked(i, true);
                }
            }
        } 
        else 
        {
            folderListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
       
        setListTouchListener(folderListView, foldersContainer.getHeight(), folders.size());
    }
    
    /**
     * Shows a list dialog of sort options for list 1 (tracks), 2 (albums), 3 (artists), 4 (genres)
     * or 5 (folders); that list's listener gets the tapped row and the dialog. Any other option
     * shows an empty list.
     */
    private void showSortDialog(int listOption) 
    {
        if(!isFinishing()) 
        {
            AlertDialog dialog      = new AlertDialog.Builder(this).create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            ListView listv          = new ListView(this);
            dialog.setView(listv);

            switch(listOption) 
            {
                case 1:                                 // Track List
                {
                   String[] trackContent
                           = {"TRACKS (Default)", "ALBUMS", "ARTISTS", "INDEX", "DURATION", "DATE ADDED"};
                   listv.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, R.id.text1, trackContent));
                   listv.setOnItemClickListener(new TrackSortItemClickListener(AndroidActivity.this, dialog));
                   break;
                }
                case 2:                                 // Album List 
                {
                   String[] albumContent
                           = {"ALBUMS (Default)", "ARTISTS", "YEAR", "MOST TRACKS", "REVERSE ORDER"};
                   listv.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, R.id.text1, albumContent));
                   listv.setOnItemClickListener(new AlbumSortItemClickListener(AndroidActivity.this, dialog));
                   break;
                }
                case 3:                                 // Artist List
                {
                   String[] artistContent
                           = {"ARTISTS (Default)", "MOST ALBUMS", "MOST TRACKS", "REVERSE ORDER"};
                   listv.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, R.id.text1, artistContent));
                   listv.setOnItemClickListener(new ArtistSortItemClickListener(AndroidActivity.this, dialog));
                   break;
                }
                case 4:                                 // Genre List 
                {
                   String[] genreContent
                       = {"INDEX (Default)", "ALBUMS", "ARTISTS", "TITLE"};
                   listv.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, R.id.text1, genreContent));
                   listv.setOnItemClickListener(new GenreSortItemClickListener(AndroidActivity.this, dialog));
                   break;
                }
                case 5:                                 // Folder List
                {
                   String[] folderContent = {"INDEX (Default)", "ALBUMS", "ARTISTS", "TITLE"};
                   listv.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, R.id.text1, folderContent));
                   listv.setOnItemClickListener(new FolderSortItemClickListener(AndroidActivity.this, dialog));
                   break;
                }
                default:
                   break;
            }

            try 
            {
               if(!isFinishing()) 
               {
                   dialog.show();
               }
            } 
            catch (Exception e)
            {}
        }
    }
    
    /**
     * Loads the track without starting it.
     */
    public static void callPlayTrackAt(AndroidActivity activity, int position)
    {
        activity.playTrackAt(position);
    }
    
    public static TextView getTimeView(AndroidActivity activity)
    {
        return activity.currentDurationLabel;
    }
    
    private void loadFolderSongs() 
    {
        // Loads the songs whose parent folder has the name selectedFolder, in folderSortColumn
        // order, into song maps. It then switches folderMode to songs and records panel 4 in the
        // first free panelOrder slot, or in slot 3 when none is free.
        folderSongs = new ArrayList<>();
        ContentResolver musicResolver = getContentResolver();
        String[] projection =
        {
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.TRACK
        };
        
        String selection  = "is_music != 0 AND " + MediaStore.Audio.Media.DATA + " LIKE ? AND "
                + MediaStore.Audio.Media.DATA + " NOT LIKE ? ";
        // The file's parent folder has the name: a path holding /name/ with no folder below it.
        // Same-named folders in different places match together, as loadFolders lists them once.
        // The name is passed as a bound argument, so it needs no quoting.
        String[] selectionArgs  = {"%/" + selectedFolder + "/%", "%/" + selectedFolder + "/%/%"};

        Cursor cursor = null;
            
        try 
        {
            cursor = musicResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, folderSortColumn);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            cursor = null;
        }
            
        if (cursor != null) 
        {
            while (cursor.moveToNext()) 
            {
                HashMap map = new HashMap<>();
                String songPath = cursor.getString(
                cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String songTitle = cursor.getString(
                cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(
                cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(
                cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String songDuration
                = formatDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                long albumId = cursor.getLong(
                cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                long songSize = cursor.getLong(
                cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                int songYear = cursor.getInt(
                cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                String songNo = cursor.getString(
                cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                String finalYear  = "" + songYear;
                if(songYear == 0) 
                {
                    finalYear = "";
                }
                  
                if(songNo == null || songNo.equals("0")) 
                {
                    songNo  = "";
                } 
                else if(songNo.length() == 4) 
                {
                    songNo = songNo.substring(2);  
                }

                map.put("songSize", songSize);
                map.put("songYear", finalYear);
                map.put("songPath", songPath);
                map.put("songID", albumId);
                map.put("songTitle", songTitle);
                map.put("songArtist", artist);
                map.put("songAlbum", album);
                map.put("songDuration", songDuration);
                map.put("songNo", songNo);

                folderSongs.add(map);
            }
            cursor.close();
        }
        
        folderSongsList.setAdapter(new TrackAdapter(this, folderSongs));
        
        int trackCount = folderSongs.size();
        setListTouchListener(folderSongsList, foldersContainer.getHeight(), trackCount);        
        selectCurrentSong(folderSongs, folderSongsList);

        folderMode = folderSongsMode;     
        if(panelOrder[0] == -1)
        {
            panelOrder[0] = 4;
        }
        else if(panelOrder[1] == -1)
        {
            panelOrder[1] = 4;
        }
        else if(panelOrder[2] == -1)
        {
            panelOrder[2] = 4;
        }
        else
        {
            panelOrder[3] = 4;
        }
    }
    
    /**
     * Sets trackSortColumn from the option (0 title, 1 album, 2 artist, 3 track number, 4
     * duration, 5 date added), reloads the tracks and rebinds the list while keeping its scroll
     * position. Options 4 and up use getAllSongsReversed, and an unknown option keeps the old
     * column. restoreSelection then finds the current song again.
     */
    private void applyTrackSort(int sortOption) 
    {
       switch(sortOption) 
       {
       case 0:
           trackSortColumn = MediaStore.Audio.Media.TITLE;
           break;
       case 1:
           trackSortColumn = MediaStore.Audio.Media.ALBUM;
           break;
       case 2:
           trackSortColumn = MediaStore.Audio.Media.ARTIST;
           break;
       case 3:
           trackSortColumn = MediaStore.Audio.Media.TRACK;
           break;
       case 4:
           trackSortColumn = MediaStore.Audio.Media.DURATION;
           break;
       case 5:
           trackSortColumn = MediaStore.Audio.Media.DATE_ADDED;
           break;
       default:
           break;
       }
           
       songQuery = new MediaSongQuery(trackSortColumn);
           
       if(sortOption < 4) 
       {
           setListTracks(songQuery.getAllSongs(this));
       } 
       else 
       {
           setListTracks(songQuery.getAllSongsReversed(this));
       }
       tracksListState = tracksList.onSaveInstanceState();
       tracksList.setAdapter(new TrackAdapter(this, tracks));
       tracksList.onRestoreInstanceState(tracksListState);
           
       int trackCount = tracks.size();
       setListTouchListener(tracksList, tracksContainer.getHeight(), trackCount);
           
       restoreSelection();
    }
    
    public static void scrollToSection(AndroidActivity activity, int sectionId)
    {
        activity.scrollToSection(sectionId);
    }
    
    /**
     * Rebuilds the recently played grid from recentTracks, newest first, with at most 24 items and
     * one column per item.
     */
    private void updateRecentGrid()
    {
        recentGridItems = new ArrayList<>();
        new HashMap<>();
        for(int i = recentTracks.size() - 1; i >= 0; i--)
        {
            HashMap map = (HashMap) recentTracks.get(i);
            // Walks from the newest end; once 24 items are collected, the rest are skipped.
            if(recentGridItems.size() < 24)
            {
                recentGridItems.add(map);
            }
        }
        int size = recentGridItems.size();
        recentsTrackGrid.setNumColumns(size);
        recentsTrackGrid.getLayoutParams().width = size * gridItemWidth;
        recentsTrackGrid.setAdapter(new RecentPlayedAdapter(this, recentGridItems));
    }
    
    /**
     * Options 0 to 2 load in query order. 3 (numsongs) and 4 (album) load reversed, which, since
     * ORDER BY sorts ascending by default, puts albums with the most songs first or the titles in
     * descending order.
     */
    private void applyAlbumSort(int sortOption) 
    {
       switch(sortOption) 
       {
       case 0:
           albumSortColumn = MediaStore.Audio.Albums.ALBUM;
           break;
       case 1:
           albumSortColumn = MediaStore.Audio.Artists.ARTIST;
           break;
       case 2:
           albumSortColumn = "maxyear";
           break;
       case 3:
           albumSortColumn = "numsongs";
           break;
       case 4:
           albumSortColumn = MediaStore.Audio.Albums.ALBUM;
           break;
       default:
           break;
       }
       
       if(sortOption < 3) 
       {
           loadAlbums();
       } 
       else 
       {
           loadAlbumsReversed();
       }
    }
    
    /**
     * Not a setter: applies section state 0, 1 or other through toggleTracksSection. The albums,
     * artists, genres and folders versions below work the same way.
     */
    public static void setTracksMin(AndroidActivity activity, int toggleValue)
    {
        activity.toggleTracksSection(toggleValue);
    }
    
    public static boolean isPreloadNextTrack(AndroidActivity activity)
    {
        return activity.preloadNextTrack;
    }
    
    /**
     * Rebinds the queue list to playlist, updates the "n/size" counter, and checks and scrolls to
     * the current row when currentSong is in the playlist.
     */
    private void refreshPlayerQueue()
    {
        queueList.setAdapter(new PlayerListAdapter(this, playlist));
        int size = playlist.size();
        if(size > 0)
        {
            trackCountView.setText((currentIndex + 1) + "/" + size);
        }
        else
        {
            trackCountView.setText("");
        }
        try
        {
            if(playlist.contains(currentSong))
            {
                queueList.setItemChecked(currentIndex, true);
                queueList.setSelection(currentIndex);
            }
        }
        catch (Exception e)
        {e.printStackTrace();}
    }
    
    /**
     * Only option 0 loads in query order. Options 1 and 2 load reversed, putting the artists with
     * most albums or tracks first, and 3 reverses the artist names.
     */
    private void applyArtistSort(int sortOption) 
    {
       switch(sortOption) 
       {
       case 0:
           artistSortColumn = MediaStore.Audio.Artists.ARTIST;
           break;
       case 1:
           artistSortColumn = MediaStore.Audio.Artists.NUMBER_OF_ALBUMS;
           break;
       case 2:
           artistSortColumn = MediaStore.Audio.Artists.NUMBER_OF_TRACKS;
           break;
       case 3:
           artistSortColumn = MediaStore.Audio.Artists.ARTIST;
           break;
       default:
           break;
       }
       
       if(sortOption == 0) 
       {
           loadArtists();
       } 
       else 
       {
           loadArtistsReversed();
       }
    }
    
    public static void setAlbumsMin(AndroidActivity activity, int toggleValue)
    {
        activity.toggleAlbumsSection(toggleValue);
    }
    
    public static boolean isAutoFadeEnabled(AndroidActivity activity)
    {
        return activity.autoFadeEnabled;
    }
    
    public static int getCrossfadeLead(AndroidActivity activity)
    {
        return activity.crossfadeLeadMs;
    }
    
    /**
     * In detail mode, returns from one album's songs to the album grid. An active search is
     * cancelled, or its field is shown again while text remains; the song list and art are
     * cleared, albumMode goes back to 0, and the first panelOrder slot holding 1 is freed, or slot
     * 3 when none does.
     */
    private void closeAlbumDetail() 
    {
       if(albumMode == albumDetailMode) 
       {
           if(albumsCancel.getVisibility() == View.VISIBLE) 
           {
               albumsCancel.callOnClick();
           }

           if(albumsInput.getText().toString().length() > 0) 
           {
               albumsInput.setVisibility(View.VISIBLE);
               albumsCancel.setVisibility(View.VISIBLE);
           }
           albumsLayout.setVisibility(View.GONE);
           albumSongsList.setAdapter(null);
           albumSongsList.setVisibility(View.GONE);
           albumsGrid.setVisibility(View.VISIBLE);
           albumsAlbumLabel.setText(null);
           albumSongs = new ArrayList<>();
           albumsArt.setImageBitmap(null);
           albumsArt.setImageResource(-1);

           albumMode = 0;
           if(panelOrder[0] == 1) 
           {
               panelOrder[0] = -1;
           } 
           else if(panelOrder[1] == 1) 
           {
               panelOrder[1] = -1;
           } 
           else if(panelOrder[2] == 1) 
           {
               panelOrder[2] = -1;
           } 
           else 
           {
               panelOrder[3] = -1;
           }
       }
    }
    
    /**
     * Sets genreSortColumn (0 track, 1 album, 2 artist, 3 title) and reloads the selected genre's
     * songs; an unknown option keeps the column.
     */
    private void applyGenreSort(int sortOption) 
    {
       switch(sortOption) 
       {
       case 0:
           genreSortColumn = MediaStore.Audio.Genres.Members.TRACK;
           break;
       case 1:
           genreSortColumn = MediaStore.Audio.Genres.Members.ALBUM;
           break;
       case 2:
           genreSortColumn = MediaStore.Audio.Genres.Members.ARTIST;
           break;
       case 3:
           genreSortColumn = MediaStore.Audio.Genres.Members.TITLE;
           break;
       default:
           break;
       }
       loadGenreSongs();
    }
    
    public static void setArtistsMin(AndroidActivity activity, int toggleValue)
    {
        activity.toggleArtistsSection(toggleValue);
    }
    
    /**
     * Steps one level back in the artists section: from an artist's albums to the artist grid,
     * freeing the panelOrder slot that holds 2, or from an album's songs to the artist's albums,
     * freeing the slot that holds 3. In other modes it does nothing.
     */
    private void closeArtistDetail() 
    {
       if(artistMode == artistAlbumsMode) 
       {
           if(artistsInput.getText().toString().length() > 0) 
           {
               artistsInput.setVisibility(View.VISIBLE);
               artistsCancel.setVisibility(View.VISIBLE);
           }

           artistAlbumsGrid.setAdapter(null);
           artistAlbumsGrid.setVisibility(View.GONE);
           artistsGrid.setVisibility(View.VISIBLE);
           artistAlbums = new ArrayList<>();

           artistMode = artistListMode;
           if(panelOrder[0] == 2) 
           {
               panelOrder[0] = -1;
           } 
           else if(panelOrder[1] == 2) 
           {
               panelOrder[1] = -1;
           } 
           else if(panelOrder[2] == 2) 
           {
               panelOrder[2] = -1;
           } 
           else 
           {
               panelOrder[3] = -1;
           }
       } 
       else if(artistMode == artistSongsMode) 
       {
           if(artistsCancel.getVisibility() == View.VISIBLE) 
           {
               artistsCancel.callOnClick();
           }
           artistsLayout.setVisibility(View.GONE);
           artistSongsList.setAdapter(null);
           artistSongsList.setVisibility(View.GONE);
           artistAlbumsGrid.setVisibility(View.VISIBLE);          
           artistsAlbumLabel.setText(null);
           artistSongs = new ArrayList<>();
           
           artistMode = artistAlbumsMode;

           artistsArt.setImageBitmap(null);
           artistsArt.setImageResource(-1);
           if(panelOrder[0] == 3) 
           {
               panelOrder[0] = -1;
           } 
           else if(panelOrder[1] == 3) 
           {
               panelOrder[1] = -1;
           } 
           else if(panelOrder[2] == 3) 
           {
               panelOrder[2] = -1;
           } 
           else 
           {
               panelOrder[3] = -1;
           }
       }
    }
    
    /**
     * Sets folderSortColumn (0 track, 1 album, 2 artist, 3 title) and reloads the selected
     * folder's songs; an unknown option keeps the column.
     */
    private void applyFolderSort(int sortOption) 
    {
       switch(sortOption) 
       {
       case 0:
           folderSortColumn = MediaStore.Audio.Media.TRACK;
           break;
       case 1:
           folderSortColumn = MediaStore.Audio.Media.ALBUM;
           break;
       case 2:
           folderSortColumn = MediaStore.Audio.Media.ARTIST;
           break;
       case 3:
           folderSortColumn = MediaStore.Audio.Media.TITLE;
           break;
       default:
           break;
       }
       loadFolderSongs();
    }
    
    public static void callStopProgressTimer(AndroidActivity activity)
    {
        activity.stopProgressTimer();
    }
    
    public static void setGenresMin(AndroidActivity activity, int toggleValue)
    {
        activity.toggleGenresSection(toggleValue);
    }
    
    /**
     * Returns from a folder's songs to the folder list and frees the first panelOrder slot holding
     * 4; unlike the other close methods it runs in any mode.
     */
    private void closeFolderDetail() 
    {
       if(foldersCancel.getVisibility() == View.VISIBLE)
       {
           foldersCancel.callOnClick();
       }
       folderSongsList.setVisibility(View.GONE);
       folderListView.setVisibility(View.VISIBLE);
       foldersMin.setVisibility(View.VISIBLE);
       foldersCancel.setVisibility(View.GONE);
       folderSongs = new ArrayList<>();
       folderMode = folderListMode;
       if(panelOrder[0] == 4)
       {
           panelOrder[0] = -1;
       }
       else if(panelOrder[1] == 4)
       {
           panelOrder[1] = -1;
       }
       else if(panelOrder[2] == 4)
       {
           panelOrder[2] = -1;
       }
       else if(panelOrder[3] == 4)
       {
           panelOrder[3] = -1;
       }
    }
    
    /**
     * One-shot task after delayMillis. An earlier sleepTimer is replaced here without being
     * cancelled, so stopSleepTimer should be called first when one may be pending.
     */
    private void scheduleSleepTimer(int delayMillis) {
    sleepTimer = new Timer();
    sleepTimer.schedule(new SleepTimerTask(this, null), delayMillis);
    }
    
    public static void cancelSleepTimer(AndroidActivity activity)
    {
        activity.stopSleepTimer();
    }
    
    public static void setFoldersMin(AndroidActivity activity, int toggleValue)
    {
        activity.toggleFoldersSection(toggleValue);
    }
    
    public static float getVolumeLeft(AndroidActivity activity)
    {
        return activity.volumeLeft;
    }
    
    /**
     * Hides the soft keyboard for the focused view; with no focused view it does nothing.
     */
    private void hideKeyboard()
    {
        View view = getCurrentFocus();
        
        if(view != null) 
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            
            if(imm != null) 
            {
               imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    
    /**
     * Highlights the labels again only when the source type changes and the selected colour
     * resource is not list_text.
     */
    private void updateLabelColor(int newListType)
    {
       if((newListType != listType) && labelColorRes != R.color.list_text) 
       {
           applyLabelColor(newListType);
       }
    }
    
    public static void showSortDialog(AndroidActivity activity, int listOption)
    {
        activity.showSortDialog(listOption);
    }
    
    public static float getVolumeRight(AndroidActivity activity)
    {
        return activity.volumeRight;
    }
    
    private void toggleKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            
        if(imm != null) 
        {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    
    /**
     * Every section label is reset to the normal colour, then the one for listType is highlighted:
     * 1 tracks, 2 albums, 3 artists, 5 folders, 10 genres, 14 and 15 the two recents labels. Any
     * other type leaves all labels normal.
     */
    private void applyLabelColor(int listType) 
    {
        tracksText.setTextColor(labelColor);
        albumsText.setTextColor(labelColor);
        artistsText.setTextColor(labelColor);
        genresText.setTextColor(labelColor);
        recents1Text.setTextColor(labelColor);
        recents2Text.setTextColor(labelColor);
        foldersText.setTextColor(labelColor);
        
        switch(listType) 
        {
        case 1:
            tracksText.setTextColor(labelColorSelected);
            break;
        case 2:
            albumsText.setTextColor(labelColorSelected);
            break;
        case 3:
            artistsText.setTextColor(labelColorSelected);
            break;
        case 5:
            foldersText.setTextColor(labelColorSelected);
            break;
        case 10:
            genresText.setTextColor(labelColorSelected);
            break;
        case 14:
            recents1Text.setTextColor(labelColorSelected);
            break;
        case 15:
            recents2Text.setTextColor(labelColorSelected);
            break;
        default:
            break;
        }
    }
    
    public static void callUpdateSelection(AndroidActivity activity, int position)
    {
        activity.updateSelection(position);
    }
    
    public static int getTransitionDelayMs(AndroidActivity activity)
    {
        return activity.transitionDelayMs;
    }
    
    /**
     * Starts a shuffle round around currentIndex: history holds just the current index, and the
     * queue holds every other index in random order. Size 4 at index 2 gives history [2] and a
     * shuffled 0, 1, 3. An empty playlist still records currentIndex in history and leaves the
     * queue empty.
     */
    private void buildShuffleQueue()
    {
        int size = playlist.size();
        shuffleQueue = new ArrayList<>();
        shuffleHistory = new ArrayList<>();
        shuffleHistory.add(Integer.valueOf(currentIndex));
        for(int i = 0; i < size; i++)
        {
            if(i != currentIndex)
            {
                shuffleQueue.add(Integer.valueOf(i));
            }
        }
        Collections.shuffle(shuffleQueue);
    }
    
    public static void callApplyTrackSort(AndroidActivity activity, int sortOption)
    {
        activity.applyTrackSort(sortOption);
    }
    
    /**
     * Pauses whichever player is playing, reloads the current entry through prepareTrack and shows
     * the play icons. It does nothing with an empty playlist or when neither player has moved past
     * position 0.
     */
    public void pausePlayback()
    {
        if(!playlist.isEmpty() && (mediaPlayer1.getCurrentPosition() > 0 || mediaPlayer2.getCurrentPosition() > 0))
        {
            if(mediaPlayer1.isPlaying())
            {
                mediaPlayer1.pause();
            }
            if(mediaPlayer2.isPlaying())
            {
                mediaPlayer2.pause();
            }
            prepareTrack(currentIndex);
            playButton.setImageResource(R.drawable.img_play);
            miniPlayButton.setImageResource(R.drawable.img_play1);
        }
    }
    
    /**
     * With shuffle on it takes the next random index, or starts a new round when the queue is
     * empty; otherwise it advances in order. A playing player goes on playing the new track, and a
     * stopped one only loads it.
     */
    public void skipNext()
    {
        if(shuffleOn)
        {
            if(shuffleQueue.isEmpty())
            {
                reshufflePlaylist();
            }
            else
            {
                popShuffleQueue();
                if(isAnyPlaying())
                {
                    startPlaybackAt(currentIndex);
                }
                else
                {
                    playTrackAt(currentIndex);
                }
            }
        }
        else
        {
            advanceTrack();
        }
    }
    
    /**
     * Reads the preferences again when the activity started with request code 10 returns
     * RESULT_OK. The crossfade time loads before the type, because the type's case 2 and default
     * overwrite the time values. Orientation, keep-screen-on and notifications are then applied;
     * with "isNotif" off, the receivers are unregistered and the session is torn down. Runtime
     * exceptions, such as a bad number in a preference, are printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            if(!isFinishing() && resultCode == RESULT_OK && requestCode == 10)
            {
                loadTransitionSettings();
                transitionDelayMs = Integer.parseInt(prefs.getString("mc_time2", "500"));
                loadAutoCrossfadeTime();
                loadAutoCrossfadeType();
                applyPlayerColor();
                applyListColor();
                loadLabelColors();
                // With "isLandscape" on the screen may rotate; with it off the screen stays in
                // portrait.
                if(prefs.getBoolean("isLandscape", true))
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                boolean wake = prefs.getBoolean("isWake", false);
                if(wake)
                {
                    keepScreenOn = wake;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                else
                {
                    keepScreenOn = wake;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                if(!prefs.getBoolean("isNotif", true))
                {
                    try
                    {
                        unregisterReceiver(headsetReceiver);
                        unregisterReceiver(mediaButtonReceiver);
                    }
                    catch (Exception e)
                    {e.printStackTrace();}
                    tearDownSession();
                }
                else
                {
                    updateNotifications();
                }
            }
        }
        catch (RuntimeException e)
        {e.printStackTrace();}
    }
    
    /**
     * From the player, back returns to the library through the library button's click listener. In
     * the library it closes the newest detail panel, scanning panelOrder from slot 3 down to 0;
     * when none is open, the task moves to the back instead of the activity finishing.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            if(playerPanel.getVisibility() == View.VISIBLE)
            {
                libraryButton.callOnClick();
            }
            else if(listPanel.getVisibility() == View.VISIBLE)
            {
                // close the most recently opened detail panel first
                if(panelOrder[3] == 1)
                {
                    closeAlbumDetail();
                }
                else if(panelOrder[3] == 3)
                {
                    closeArtistDetail();
                }
                else if(panelOrder[3] == 2)
                {
                    closeArtistDetail();
                }
                else if(panelOrder[3] == 4)
                {
                    closeFolderDetail();
                    // closeFolderDetail frees the first slot holding 4, which may be a lower one,
                    // so the slot just read is freed here as well.
                    panelOrder[3] = -1;
                }
                else if(panelOrder[2] == 1)
                {
                    closeAlbumDetail();
                }
                else if(panelOrder[2] == 3)
                {
                    closeArtistDetail();
                }
                else if(panelOrder[2] == 2)
                {
                    closeArtistDetail();
                }
                else if(panelOrder[2] == 4)
                {
                    closeFolderDetail();
                    panelOrder[2] = -1;
                }
                else if(panelOrder[1] == 1)
                {
                    closeAlbumDetail();
                }
                else if(panelOrder[1] == 3)
                {
                    closeArtistDetail();
                }
                else if(panelOrder[1] == 2)
                {
                    closeArtistDetail();
                }
                else if(panelOrder[1] == 4)
                {
                    closeFolderDetail();
                    panelOrder[1] = -1;
                }
                else if(panelOrder[0] == 1)
                {
                    closeAlbumDetail();
                }
                else if(panelOrder[0] == 3)
                {
                    closeArtistDetail();
                    panelOrder[0] = -1;
                }
                else if(panelOrder[0] == 2)
                {
                    closeArtistDetail();
                }
                else if(panelOrder[0] == 4)
                {
                    closeFolderDetail();
                    panelOrder[0] = -1;
                }
                else
                {
                    moveTaskToBack(true);
                }
            }
        }
        catch (Exception e)
        {e.printStackTrace();}
    }
    
    /**
     * Runs when either player finishes. Repeat is checked before shuffle, and shuffle before plain
     * order. Without gapless preload or auto fade, the matching handler runs directly. With them,
     * a switch that is queued or crossfading is carried out, and if nothing is playing afterwards
     * the handler runs again unless shuffleMode is 1. In plain order it advances unless at the
     * last entry, where it pauses once nothing is playing.
     */
    @Override
    public void onCompletion(MediaPlayer player)
    {
        if(repeatOn)
        {
            if(!preloadNextTrack && !autoFadeEnabled)
            {
                handleRepeatComplete();
            }
            else
            {
                if(crossfadeActive || nextQueued)
                {
                    // transitionFadeOut is cleared around the call so startPlaybackAt starts the
                    // next track at once instead of only raising pendingTrackSwitch.
                    if(transitionFadeOut)
                    {
                        transitionFadeOut = false;
                        handleRepeatComplete();
                        transitionFadeOut = true;
                    }
                    else
                    {
                        handleRepeatComplete();
                    }
                }
                // Catches a completion after which nothing is playing, which happens when no early
                // switch took place.
                if(!isAnyPlaying() && shuffleMode != 1)
                {
                    handleRepeatComplete();
                }
            }
        }
        else if(shuffleOn)
        {
            if(!preloadNextTrack && !autoFadeEnabled)
            {
                handleShuffleComplete();
            }
            else
            {
                if(crossfadeActive || nextQueued)
                {
                    if(transitionFadeOut)
                    {
                        transitionFadeOut = false;
                        handleShuffleComplete();
                        transitionFadeOut = true;
                    }
                    else
                    {
                        handleShuffleComplete();
                    }
                }
                if(!isAnyPlaying() && shuffleMode != 1)
                {
                    handleShuffleComplete();
                }
            }
        }
        else if(currentIndex < playlist.size() - 1)
        {
            playNextOnComplete();
        }
        else if(!isAnyPlaying())
        {
            pausePlayback();
        }
        else
        {
            // The early trigger at the last track: no next track is queued on the idle player, so
            // the switch is dropped and a later jump loads the track it names.
            nextQueued = false;
        }
    }
    
    /**
     * Lays out the library again for the new orientation. Portrait restores each section's normal
     * or enlarged height, two grid columns and the widths derived from baseHeight, and shows the
     * player's top and button rows. Landscape gives every section landscapeHeight, three columns
     * and fixed widths, and hides the top row. Grid adapters are set again, and section
     * preferences are synced through setPrefFlag.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        try
        {
            switch(configuration.orientation)
            {
                case Configuration.ORIENTATION_PORTRAIT:
                {
                    landscape = false;
                    int halfExtra = extraHeight / 2;
                    setLayoutHeight(tracksContainer, tracksEnlarged);
                    setPrefFlag("tracksMin2", tracksEnlarged);
                    setLayoutHeight(genresContainer, genresEnlarged);
                    setPrefFlag("foldersMin2", genresEnlarged);
                    setLayoutHeight(foldersContainer, foldersEnlarged);
                    setPrefFlag("plMin2", foldersEnlarged);
                    // Twice the start padding (a shift by 1) is taken from baseHeight: 1080 with
                    // 20 px of padding gives 1040, so each column gets 520 and the genre list 346.
                    int contentWidth = baseHeight - (albumsContainer.getPaddingStart() << 1);
                    resizeColumns(contentWidth / 2, contentWidth / 2);
                    genresList.getLayoutParams().width = contentWidth / 3;
                    if(albumsEnlarged)
                    {
                        setGridColumns(albumsGrid, albumsContainer, 2, baseHeight + halfExtra);
                    }
                    else
                    {
                        setGridColumns(albumsGrid, albumsContainer, 2, baseHeight);
                    }
                    albumsGrid.setAdapter(new AlbumAdapter(this, albums));
                    setGridTouchListener(albumsGrid, albumsContainer.getHeight(), albums.size());
                    setPrefFlag("albumsMin2", albumsEnlarged);
                    if(artistsEnlarged)
                    {
                        setGridColumns(artistsGrid, artistsContainer, 2, baseHeight + halfExtra);
                        setGridColumns(artistAlbumsGrid, artistsContainer, 2, halfExtra + baseHeight);
                    }
                    else
                    {
                        setGridColumns(artistsGrid, artistsContainer, 2, baseHeight);
                        setGridColumns(artistAlbumsGrid, artistsContainer, 2, baseHeight);
                    }
                    artistsGrid.setAdapter(new ArtistAdapter(this, artists));
                    setGridTouchListener(artistsGrid, artistsContainer.getHeight(), artists.size());
                    if(artistMode == artistAlbumsMode || artistMode == artistSongsMode)
                    {
                        artistAlbumsGrid.setAdapter(new ArtistAlbumAdapter(this, artistAlbums));
                        setGridTouchListener(artistAlbumsGrid, artistsContainer.getHeight(), artistAlbums.size());
                    }
                    setPrefFlag("artistsMin2", artistsEnlarged);
                    // "currView" 1 shows the queue instead of the art.
                    if(prefs.getInt("currView", 1) == 1)
                    {
                        tracksVisible = true;
                        artVisible = false;
                    }
                    else
                    {
                        tracksVisible = false;
                        artVisible = true;
                        playerDataLayout.setVisibility(View.VISIBLE);
                    }
                    playerTopLayout.setVisibility(View.VISIBLE);
                    playerBtnsLayout.setVisibility(View.VISIBLE);
                    multiButton.callOnClick();
                    if(artVisible)
                    {
                        loadAlbumArtAlt(albumArtView);
                    }
                    if(playerColorMode == 0)
                    {
                        updatePlayerBackground();
                    }
                    break;
                }
                case Configuration.ORIENTATION_LANDSCAPE:
                    landscape = true;
                    // Landscape uses one fixed height for these sections, whatever their enlarged
                    // flags are.
                    tracksContainer.getLayoutParams().height = landscapeHeight;
                    genresContainer.getLayoutParams().height = landscapeHeight;
                    foldersContainer.getLayoutParams().height = landscapeHeight;
                    genresList.getLayoutParams().width = extraHeight;
                    setPrefFlag("tracksMin2", tracksEnlarged);
                    setPrefFlag("foldersMin2", genresEnlarged);
                    setPrefFlag("plMin2", foldersEnlarged);
                    resizeColumns(extraHeight, -1);
                    setGridColumns(albumsGrid, albumsContainer, 3, landscapeHeight);
                    albumsGrid.setAdapter(new AlbumAdapter(this, albums));
                    setGridTouchListener(albumsGrid, albumsContainer.getHeight(), albums.size());
                    setPrefFlag("albumsMin2", albumsEnlarged);
                    setGridColumns(artistsGrid, artistsContainer, 3, landscapeHeight);
                    setGridColumns(artistAlbumsGrid, artistsContainer, 3, landscapeHeight);
                    artistsGrid.setAdapter(new ArtistAdapter(this, artists));
                    setGridTouchListener(artistsGrid, artistsContainer.getHeight(), artists.size());
                    if(artistMode == artistAlbumsMode || artistMode == artistSongsMode)
                    {
                        artistAlbumsGrid.setAdapter(new ArtistAlbumAdapter(this, artistAlbums));
                        setGridTouchListener(artistAlbumsGrid, artistsContainer.getHeight(), artistAlbums.size());
                    }
                    setPrefFlag("artistsMin2", artistsEnlarged);
                    // With the queue showing, the data and button rows are hidden; with the art
                    // showing, artVisible is cleared before multiButton is clicked.
                    if(tracksVisible)
                    {
                        playerDataLayout.setVisibility(View.GONE);
                        playerBtnsLayout.setVisibility(View.GONE);
                    }
                    else if(artVisible)
                    {
                        artVisible = false;
                        multiButton.callOnClick();
                    }
                    playerTopLayout.setVisibility(View.GONE);
                    if(playerColorMode == 0)
                    {
                        updatePlayerBackground();
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {e.printStackTrace();}
    }
    
    /**
     * Sets up the screen and both players. mediaPlayer2 joins mediaPlayer1's audio session, and
     * both report completion to this activity. SessionService starts as a foreground service from
     * API 26 and as a plain service before that. The rest of the setup is posted to run 100 ms and
     * 250 ms later, after onCreate returns.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.playlist2);
        appRunning = true;
        resources = getResources();
        // prefs must be set before the posted setup tasks and any preference read.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        bindViews();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus changes go to audioFocusListener; onDestroy abandons focus with the same listener.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaPlayer1 = new MediaPlayer();
        mediaPlayer2 = new MediaPlayer();
        // Below API 26 the stream type marks the players as music; from API 26 AudioAttributes
        // with CONTENT_TYPE_MUSIC does the same.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        else
        {
            mediaPlayer1.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mediaPlayer2.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        }
        // both players share one session so the audio effects apply to either
        mediaPlayer2.setAudioSessionId(mediaPlayer1.getAudioSessionId());
        mediaPlayer1.setOnCompletionListener(this);
        mediaPlayer2.setOnCompletionListener(this);
        requestPermissionsIfNeeded();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startForegroundService(new Intent(this, SessionService.class));
        }
        else
        {
            startService(new Intent(this, SessionService.class));
        }
        mainHandler.postDelayed(new ActivitySetupRunnable(this), 100L);
        mainHandler.postDelayed(new ActivityLayoutSetup(this), 250L);
    }
    
    /**
     * Saves state and releases everything. Receivers are unregistered, timers and the pending
     * refresh stopped, focus abandoned, "lastProg" and the "lastPlayed" paths saved, and
     * landscape-forced section flags cleared. Effects are released before the players whose
     * session they use, and the session is torn down last. super.onDestroy is outside the try, so
     * it still runs after a failure.
     */
    @Override
    public void onDestroy()
    {
        try
        {
            int i = 0;
            appRunning = false;
            albumArtBitmap = null;
            try
            {
                unregisterReceiver(headsetReceiver);
                unregisterReceiver(mediaButtonReceiver);
            }
            catch (Exception e)
            {e.printStackTrace();}
            mainHandler.removeCallbacks(refreshRunnable);
            stopProgressTimer();
            stopFadeTimer();
            stopSleepTimer();
            audioManager.abandonAudioFocus(audioFocusListener);
            editor = prefs.edit();
            // "lastProg" is saved only when a song is current.
            if(!currentSong.isEmpty())
            {
                editor.putInt("lastProg", progressBar.getProgress());
                editor.apply();
            }
            // Writes one "lastPlayedN" key per recents grid item, newest first, counting up from
            // 0.
            for(; i < recentGridItems.size(); i++)
            {
                editor.remove("lastPlayed" + i);
                editor.putString("lastPlayed" + i, (String) ((HashMap) recentGridItems.get(i)).get("songPath"));
                editor.apply();
            }
            clearPrefFlag("tracksMin2", tracksEnlarged);
            clearPrefFlag("albumsMin2", albumsEnlarged);
            clearPrefFlag("artistsMin2", artistsEnlarged);
            clearPrefFlag("foldersMin2", genresEnlarged);
            clearPrefFlag("plMin2", foldersEnlarged);
            if(keepScreenOn)
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if(equalizer != null)
            {
                equalizer.release();
                equalizer = null;
            }
            if(loudnessEnhancer != null)
            {
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
            if(bassBoost != null)
            {
                bassBoost.release();
                bassBoost = null;
            }
            if(virtualizer != null)
            {
                virtualizer.release();
                virtualizer = null;
            }
            if(mediaPlayer1 != null)
            {
                mediaPlayer1.release();
                mediaPlayer1 = null;
            }
            if(mediaPlayer2 != null)
            {
                mediaPlayer2.release();
                mediaPlayer2 = null;
            }
            tearDownSession();
        }
        catch (Exception e)
        {e.printStackTrace();}
        super.onDestroy();
    }
    
    /**
     * While the user drags the main bar only the time label follows; the player seeks when the
     * drag ends.
     */
    @Override
    public void onProgressChanged(android.widget.SeekBar bar, int progress, boolean fromUser)
    {
        try
        {
            if(fromUser && bar == progressBar)
            {
                currentDurationLabel.setText("" + formatDuration(Long.valueOf(progress)));
            }
        }
        catch (Exception e)
        {e.printStackTrace();}
    }
    
    /**
     * Only request code 101 (storage read) loads anything. With that permission granted, it loads
     * the library, the initial track and the first genre, and requestPermissionsIfNeeded runs again,
     * so any other permission still missing is requested once more. A denial is not asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch(requestCode)
            {
                case 101:
                    if(checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0)
                    {
                        loadLibrary();
                        if((tracks != null && !tracks.isEmpty()) || (albums != null && !albums.isEmpty()))
                        {
                            progressBar.setEnabled(true);
                        }
                        // The full track list becomes the playlist before loadInitialTrack picks
                        // the starting entry.
                        setPlaylist(tracks);
                        loadInitialTrack();
                        if(currentSong != null && !currentSong.isEmpty())
                        {
                            updateSelection(currentIndex);
                            loadAlbumArtAlt(albumArtView);
                            if(playerColorMode == 0)
                            {
                                updatePlayerBackground();
                            }
                        }
                        // Selects the first genre and loads its songs in the saved "curSort4"
                        // order.
                        if(!genreIds.isEmpty())
                        {
                            selectedGenreId = (String) genreIds.get(0);
                            applyGenreSort(prefs.getInt("curSort4", 0));
                            genresList.setItemChecked(0, true);
                        }
                        // Asks again, one permission at a time, for any permission still denied.
                        requestPermissionsIfNeeded();
                    }
                    break;
                case 102:
                {
                    checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    @Override
    public void onStartTrackingTouch(android.widget.SeekBar bar)
    {
        if(bar == progressBar)
        {
            userSeeking = true;
        }
    }
    
    /**
     * Seeks the current player to the dragged position and copies it to the mini bar and
     * positionMs.
     */
    @Override
    public void onStopTrackingTouch(android.widget.SeekBar bar)
    {
        if(bar == progressBar)
        {
            int progress = bar.getProgress();
            if(usingPlayer1)
            {
                mediaPlayer1.seekTo(progress);
            }
            else
            {
                mediaPlayer2.seekTo(progress);
            }
            userSeeking = false;
            miniProgressBar.setProgress(progress);
            positionMs = progress;
        }
    }
    
    /**
     * Rethrows any Throwable, checked ones included, without wrapping: T is erased, so the cast is
     * unchecked and the original object is thrown. The RuntimeException return type only lets
     * callers write throw, and the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
