/*
 * Writes a five-track fixture to a temporary file, starts the main activity from it through
 * AppHost and opens the library. Helpers stand in for user input: section popup menus behind the
 * toggles, long-press row menus, sort dialogs, search fields and touches on the mini bar. Rows are
 * read as HashMaps from the adapters, and the play queue comes from AndroidActivity.getPlaylist.
 * The tests cover the queue, the random button, removal during playback, the recent lists, search,
 * sorting and its stored choice, multi-select in every section and the song menu. Every step that
 * posts work is followed by half a second of looper time.
 */
package com.lanrodex.reeqplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lanrodex.reeqplayer.host.AppHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    // Track numbers follow the lines, so within a genre or folder the index order (Slow Tide,
    // Night Drive) differs from the title order.
    private static final String TRACKS =
            "River Road\tThe Fieldnotes\tOpen Country\tFolk\t2019\t187000\t/sdcard/Music/Open Country/02 River Road.mp3\n"
            + "Morning Light\tThe Fieldnotes\tOpen Country\tFolk\t2019\t215000\t/sdcard/Music/Open Country/01 Morning Light.mp3\n"
            + "Slow Tide\tCircuit Hall\tNeon Hours\tElectronic\t2021\t301000\t/sdcard/Music/Neon Hours/02 Slow Tide.mp3\n"
            + "Night Drive\tCircuit Hall\tNeon Hours\tElectronic\t2021\t243000\t/sdcard/Music/Neon Hours/01 Night Drive.mp3\n"
            + "Brass Parade\tMarching Nine\tStreet Band\tJazz\t2016\t198000\t/sdcard/Music/Street Band/01 Brass Parade.mp3\n";

    /**
     * Gives each test a fresh directory and deletes it afterwards, so every test writes its own
     * tracks file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AndroidActivity app;

    @Before
    public void setUp() throws Exception {
        File tsv = folder.newFile("tracks.tsv");
        // The fixture has to be on disk before AppHost.start reads it.
        Files.write(tsv.toPath(), TRACKS.getBytes("UTF-8"));
        app = AppHost.start(tsv).get();
        view(R.id.player_lib).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) app.findViewById(id);
    }

    /** The value under key (title, album or artist name) of each row. */
    private static List<String> rows(AdapterView<?> list, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is a HashMap of row fields; String.valueOf turns a missing key
            // into "null" instead of throwing.
            out.add(String.valueOf(((HashMap<?, ?>) list.getAdapter().getItem(i)).get(key)));
        }
        return out;
    }

    private static List<String> rows(AdapterView<?> list) {
        return rows(list, "songTitle");
    }

    private List<String> playlist() {
        List<String> out = new ArrayList<>();
        // Each queue entry is a HashMap in the same shape as a list row, keyed by songTitle.
        for (Object song : AndroidActivity.getPlaylist(app)) out.add((String) ((HashMap<?, ?>) song).get("songTitle"));
        return out;
    }

    private void assertPlaying(String title) {
        // Reads the static title view, not a view found through app.
        assertEquals(title, AndroidActivity.songTitleView.getText().toString());
        MediaPlayer player = AndroidActivity.isPrimaryActive(app)
                ? AndroidActivity.getPrimaryPlayer(app) : AndroidActivity.getSecondaryPlayer(app);
        assertTrue(player.isPlaying());
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, -1);
        idle();
    }

    private static void pick(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        assertNotNull(item);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    /** Opens the section menu behind the toggle and picks an item. */
    private void menu(int toggleId, int itemId) {
        assertTrue(view(toggleId).isShown());
        view(toggleId).performClick();
        pick(itemId);
    }

    /** Scrolls to a row, long-presses it and picks an item of the menu it opens. */
    private static void rowMenu(AdapterView<?> list, int position, int itemId) {
        // setSelection scrolls the row into the laid-out range. getChildAt counts only visible
        // children, so position 3 with a first visible position of 1 is child 2.
        list.setSelection(position);
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Calls the long-click listener directly and passes the position as the id as well.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        pick(itemId);
    }

    /** Opens the sort dialog from the section menu and picks an option. */
    private void sort(int toggleId, int option) {
        menu(toggleId, R.id.sort);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The sort dialog's content is a ListView of options. A click with the option as both
        // position and id makes the choice, and the dialog must then close itself.
        ListView options = (ListView) shadowOf(dialog).getView();
        options.performItemClick(null, option, option);
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Opens the search from the section menu, types text, then empties the field. */
    private void search(int toggleId, int inputId, AdapterView<?> list, String key, String text,
            List<String> found) {
        // Captures the unfiltered rows first, so clearing the field can be checked to bring back
        // exactly these.
        List<String> all = rows(list, key);
        menu(toggleId, R.id.search);
        EditText input = view(inputId);
        assertEquals(View.VISIBLE, input.getVisibility());
        // Rows are read with no idling, so the filter has to run synchronously inside the text
        // watcher.
        input.setText(text);
        assertEquals(found, rows(list, key));
        input.setText("");
        assertEquals(all, rows(list, key));
    }

    /** Closes the open search with its cancel button and opens it again: one watcher filters. */
    private void reopenSearch(int toggleId, int cancelId, int inputId) {
        EditText input = view(inputId);
        assertTrue(view(cancelId).isShown());
        view(cancelId).performClick();
        idle();
        assertEquals(View.GONE, input.getVisibility());
        menu(toggleId, R.id.search);
        // Exactly one watcher after closing and reopening; a watcher added on every open and never
        // removed would make this two.
        assertEquals(1, shadowOf(input).getWatchers().size());
    }

    private void tapMiniBar() {
        View bar = view(R.id.trackBar);
        // Sends a raw down and up at (5, 5), so the bar's touch handling runs as it would for a
        // finger tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** LIST switches between the art and the queue; the toolbar stays in reach in both. */
    private void tapList() {
        int[] toolbar = {R.id.player_multiBtn, R.id.player_lib, R.id.player_toogle, R.id.player_eq, R.id.player_fx};
        for (int id : toolbar) assertTrue(view(id).isShown());
        view(R.id.player_multiBtn).performClick();
        idle();
        for (int id : toolbar) assertTrue(view(id).isShown());
    }

    @Test
    public void nowPlayingQueue() {
        ListView tracks = view(R.id.listv1), queue = view(R.id.listv8);
        tapMiniBar();
        tapList();
        // With nothing queued by hand, the queue holds all five fixture tracks in title order.
        assertEquals(asList("Brass Parade", "Morning Light", "Night Drive", "River Road", "Slow Tide"), rows(queue));
        AndroidActivity.playButton.performClick();
        idle();

        // Clearing empties the queue, blanks the title and leaves no player running.
        view(R.id.player_shuffleClear).performClick();
        idle();
        assertEquals(0, queue.getCount());
        assertEquals("", AndroidActivity.songTitleView.getText().toString());
        assertFalse(AndroidActivity.callIsAnyPlaying(app));

        view(R.id.player_lib).performClick();
        idle();
        // In title order, position 2 is Night Drive, which starts at once. Brass Parade is
        // appended after it, and River Road is put next, giving Night Drive, River Road, Brass
        // Parade.
        rowMenu(tracks, 2, R.id.addQ);
        assertPlaying("Night Drive");
        rowMenu(tracks, 0, R.id.addQ);
        rowMenu(tracks, 3, R.id.playNext);
        tapMiniBar();
        assertEquals(asList("Night Drive", "River Road", "Brass Parade"), rows(queue));

        // Removes River Road. Position 1 is then Brass Parade, which the row menu plays.
        rowMenu(queue, 1, R.id.deleteQ);
        assertEquals(asList("Night Drive", "Brass Parade"), rows(queue));
        rowMenu(queue, 1, R.id.play);
        assertPlaying("Brass Parade");
        tapList();
        // Toggling back from the queue shows the album art with a drawable set.
        assertTrue(view(R.id.albumArt2).isShown());
        assertNotNull(((ImageView) view(R.id.albumArt2)).getDrawable());
    }

    @Test
    public void randomButtonCanPickEveryTrackOfTheQueue() {
        tapMiniBar();
        tapList();
        View random = view(R.id.player_shuffle2);
        assertTrue(random.isShown());
        Set<String> picked = new HashSet<>();
        // Sixty presses over five tracks; the chance that a random pick misses one given title
        // every time is (4/5)^60, about 1.5 in a million.
        for (int i = 0; i < 60; i++) {
            random.performClick();
            picked.add(AndroidActivity.songTitleView.getText().toString());
        }
        assertEquals(5, picked.size());
        assertTrue(AndroidActivity.isShuffleOn(app));
    }

    @Test
    public void removingFromTheQueueKeepsPlaybackInStep() {
        ListView queue = view(R.id.listv8);
        TextView count = view(R.id.player_tracksNo);
        tapMiniBar();
        tapList();
        // Position 2 of the five-track queue is Night Drive.
        tap(queue, 2);
        assertPlaying("Night Drive");

        // Removing a track before the playing one keeps Night Drive playing but shifts its place
        // from 3/5 to 2/4.
        rowMenu(queue, 0, R.id.deleteQ);
        assertPlaying("Night Drive");
        assertEquals("2/4", count.getText().toString());
        // The playing track is now at position 1; removing it moves on to the track that followed
        // it.
        rowMenu(queue, 1, R.id.deleteQ);
        assertPlaying("River Road");
        // The queue now reads Morning Light, River Road, Slow Tide. Deleting Slow Tide while it
        // plays leaves nothing after it, so River Road, the track before, plays instead.
        tap(queue, 2);
        rowMenu(queue, 2, R.id.deleteQ);
        assertPlaying("River Road");
        assertEquals(asList("Morning Light", "River Road"), rows(queue));

        // Removing the last two rows empties the queue and stops playback.
        rowMenu(queue, 0, R.id.deleteQ);
        rowMenu(queue, 0, R.id.deleteQ);
        assertEquals(0, queue.getCount());
        assertEquals("", AndroidActivity.songTitleView.getText().toString());
        assertFalse(AndroidActivity.callIsAnyPlaying(app));
    }

    @Test
    public void recentlyPlayedAndRecentlyAdded() {
        AdapterView<?> played = view(R.id.gridview4), added = view(R.id.gridview5);
        assertEquals(asList("Brass Parade"), rows(played));
        // Playing Night Drive from the tracks list puts it at the front of recently played.
        tap(view(R.id.listv1), 2);
        assertEquals(asList("Night Drive", "Brass Parade"), rows(played));
        // Playing an entry from recently played moves it back to the front.
        tap(played, 1);
        assertPlaying("Brass Parade");
        assertEquals(asList("Brass Parade", "Night Drive"), rows(played));

        // Recently added is in the reverse of the fixture's line order.
        assertEquals(asList("Brass Parade", "Night Drive", "Slow Tide", "Morning Light", "River Road"), rows(added));
        ContentValues old = new ContentValues();
        // Moves River Road's DATE_ADDED, in seconds, back by 60·24·3600 = 5,184,000 seconds, so
        // after a refresh it falls out of recently added.
        old.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000 - 60 * 24 * 3600);
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, old, "title = ?",
                new String[] {"River Road"});
        menu(R.id.tracksToogle, R.id.refresh);
        assertEquals(asList("Brass Parade", "Night Drive", "Slow Tide", "Morning Light"), rows(added));
        tap(added, 2);
        assertPlaying("Slow Tide");

        // Plays recently played as a whole: Slow Tide, the latest, comes first.
        menu(R.id.recentsToogle1, R.id.play1);
        assertEquals(asList("Slow Tide", "Brass Parade", "Night Drive"), playlist());
        assertPlaying("Slow Tide");
    }

    @Test
    public void searchFiltersEachListAndEmptySearchRestoresIt() {
        // The expected rows show the match is not a plain case-sensitive substring test: "r" keeps
        // River Road but drops Morning Light and Brass Parade, which both contain a lowercase r.
        search(R.id.tracksToogle, R.id.tracksInput, view(R.id.listv1), "songTitle", "r", asList("River Road"));
        reopenSearch(R.id.tracksToogle, R.id.tracksCancel, R.id.tracksInput);
        search(R.id.albumsToogle, R.id.albumsInput, view(R.id.gridview1), "albumAlbum", "s", asList("Street Band"));
        reopenSearch(R.id.albumsToogle, R.id.albumsCancel, R.id.albumsInput);
        search(R.id.artistsToogle, R.id.artistsInput, view(R.id.gridview2), "artistArtist", "M", asList("Marching Nine"));
        // The folders toggle filters listv10, which already holds Slow Tide and Night Drive.
        search(R.id.foldersToogle, R.id.foldersInput, view(R.id.listv10), "songTitle", "n", asList("Night Drive"));
        // Opening folder 0 fills listv5 before its own search runs.
        tap(view(R.id.listv4), 0);
        search(R.id.plToogle, R.id.plInput, view(R.id.listv5), "songTitle", "s", asList("Slow Tide"));
    }

    @Test
    public void sortDialogsReorderEachListAndStoreTheChoice() {
        // Option 4 orders the tracks by the sixth fixture column, from largest to smallest:
        // 301000, 243000, 215000, 198000, 187000.
        sort(R.id.tracksToogle, 4);
        assertEquals(asList("Slow Tide", "Night Drive", "Morning Light", "Brass Parade", "River Road"), rows(view(R.id.listv1)));
        sort(R.id.albumsToogle, 2);
        assertEquals(asList("Street Band", "Open Country", "Neon Hours"), rows(view(R.id.gridview1), "albumAlbum"));
        sort(R.id.artistsToogle, 3);
        assertEquals(asList("The Fieldnotes", "Marching Nine", "Circuit Hall"), rows(view(R.id.gridview2), "artistArtist"));
        // Before any sorting, listv10 keeps the fixture order, Slow Tide before Night Drive;
        // option 3 reverses it.
        assertEquals(asList("Slow Tide", "Night Drive"), rows(view(R.id.listv10)));
        sort(R.id.foldersToogle, 3);
        assertEquals(asList("Night Drive", "Slow Tide"), rows(view(R.id.listv10)));
        tap(view(R.id.listv4), 0);
        assertEquals(asList("Slow Tide", "Night Drive"), rows(view(R.id.listv5)));
        sort(R.id.plToogle, 3);
        assertEquals(asList("Night Drive", "Slow Tide"), rows(view(R.id.listv5)));

        // Each section keeps its own choice; curSort1 to curSort5 follow the order of the sorts
        // above.
        SharedPreferences prefs = AndroidActivity.getPrefs(app);
        assertEquals(asList(4, 2, 3, 3, 3), asList(prefs.getInt("curSort1", 0), prefs.getInt("curSort2", 0),
                prefs.getInt("curSort3", 0), prefs.getInt("curSort4", 0), prefs.getInt("curSort5", 0)));
    }

    @Test
    public void multiSelectTracksThenPlayNextQueueAndPlay() {
        ListView tracks = view(R.id.listv1);
        // In multi mode a tap toggles a row. The second tap on row 4 deselects Slow Tide, leaving
        // Morning Light and River Road.
        menu(R.id.tracksToogle, R.id.multi);
        tap(tracks, 1);
        tap(tracks, 3);
        tap(tracks, 4);
        tap(tracks, 4);
        menu(R.id.tracksToogle, R.id.playnext1);
        // Both selected songs go right after the current Brass Parade and land reversed, with the
        // queue's own Morning Light after them.
        assertEquals(asList("Brass Parade", "River Road", "Morning Light", "Morning Light"), playlist().subList(0, 4));
        menu(R.id.tracksToogle, R.id.queue1);
        // Queue then appends the selection in order: 7 + 2 = 9 entries, with Morning Light and
        // River Road last.
        assertEquals(9, playlist().size());
        assertEquals(asList("Morning Light", "River Road"), playlist().subList(7, 9));
        // Play replaces the whole queue with the selection and starts its first song.
        menu(R.id.tracksToogle, R.id.play1);
        assertEquals(asList("Morning Light", "River Road"), playlist());
        assertPlaying("Morning Light");

        // Cancel leaves multi mode, so a tap plays a single row again and the list returns to
        // single choice.
        view(R.id.tracksCancel).performClick();
        tap(tracks, 0);
        assertPlaying("Brass Parade");
        assertEquals(ListView.CHOICE_MODE_SINGLE, tracks.getChoiceMode());
    }

    /** Multi-select in another list: the two rows tapped play; leaving it, a tap plays one row. */
    private void multiPlay(int toggleId, int cancelId, AdapterView<?> list) {
        // Rows are tapped in the order 1, then 0, and the queue is expected in that tap order
        // rather than row order.
        menu(toggleId, R.id.multi);
        tap(list, 1);
        tap(list, 0);
        List<String> shown = rows(list);
        menu(toggleId, R.id.play1);
        assertEquals(asList(shown.get(1), shown.get(0)), playlist());
        assertPlaying(shown.get(1));

        view(cancelId).performClick();
        tap(list, 0);
        // Outside multi mode, a tap queues the whole list in its shown order.
        assertEquals(shown, playlist());
        assertPlaying(shown.get(0));
    }

    @Test
    public void multiSelectInEachSectionPlaysTheSelection() {
        // Opens the first album so listv2 holds its songs.
        tap(view(R.id.gridview1), 0);
        multiPlay(R.id.albumsToogle, R.id.albumsCancel, view(R.id.listv2));
        // Opens The Fieldnotes, then its first album, filling listv3.
        tap(view(R.id.gridview2), 2);
        tap(view(R.id.gridview3), 0);
        multiPlay(R.id.artistsToogle, R.id.artistsCancel, view(R.id.listv3));
        multiPlay(R.id.foldersToogle, R.id.foldersCancel, view(R.id.listv10));
        tap(view(R.id.listv4), 0);
        multiPlay(R.id.plToogle, R.id.plCancel, view(R.id.listv5));
        multiPlay(R.id.recentsToogle2, R.id.recentsCancel2, view(R.id.gridview5));
    }

    @Test
    public void songMenuSharesShowsDetailsAndPlays() {
        String path = "/sdcard/Music/Open Country/02 River Road.mp3";
        // Registers a bitrate of 320000 for the path, which the dialog shows divided by 1000 as
        // 320kbps.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "320000");
        MediaFormat format = new MediaFormat();
        // A sample rate of 44100 appears as 44.1kHz.
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);
        ListView tracks = view(R.id.listv1);

        // Position 3 in title order is River Road.
        rowMenu(tracks, 3, R.id.share);
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.lanrodex.reeqplayer", stream.getAuthority());
        // The receiving app can read the content URI only through this grant flag.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        rowMenu(tracks, 3, R.id.albumArt);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(details.isShowing());
        assertEquals("River Road", ((TextView) details.findViewById(R.id.showTitle)).getText().toString());
        assertEquals("320kbps", ((TextView) details.findViewById(R.id.showBit)).getText().toString());
        assertEquals("44.1kHz", ((TextView) details.findViewById(R.id.showSample)).getText().toString());
        assertEquals("4MB", ((TextView) details.findViewById(R.id.showSize)).getText().toString());
        assertEquals(path, ((TextView) details.findViewById(R.id.showPath)).getText().toString());

        // Position 1 of recently added is Night Drive.
        rowMenu(view(R.id.gridview5), 1, R.id.play);
        assertPlaying("Night Drive");
    }
}
