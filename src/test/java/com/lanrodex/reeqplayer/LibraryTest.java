/*
 * Drives the library sections of the main activity under Robolectric, starting it through AppHost
 * from a bundled tab-separated track list and opening the library before every test. Each test
 * reads rows straight from the list adapters, taps rows or buttons, and lets the paused main
 * looper run half a second so posted work completes. It then checks the mini player's title and
 * that whichever of the two MediaPlayers is active is playing. The folder tests toggle exclude
 * mode through the section's popup menu, and check that the exclusions kept in the default shared
 * preferences survive a fresh launch and reach the preferences file.
 */
package com.lanrodex.reeqplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.QueuedWork;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lanrodex.reeqplayer.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The library sections of the main screen: albums, artists, genres and folders. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Built anew by setUp for each test; every helper looks its views up in this activity.
     */
    private AndroidActivity app;

    @Before
    public void setUp() throws Exception {
        // The relative path is resolved against the test process's working directory; the expected
        // album, artist and genre lists below all come from this file.
        app = AppHost.start(new File("stubs/sample-tracks.tsv")).get();
        // Opens the library so the section lists exist before a test reads them.
        app.findViewById(R.id.player_lib).performClick();
    }

    private static void idle() {
        // The paused main looper runs only the tasks due within 500 ms of simulated time; anything
        // posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The title each row of the list shows. */
    private static List<String> shown(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // Counts the adapter's items, not the laid-out children, so rows off screen are still
        // included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row for each position with no recycled view to reuse.
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            TextView title = row.findViewById(R.id.songTitle);
            // Song rows carry songTitle and other rows fall back to text1; a row with neither
            // throws NullPointerException.
            out.add((title != null ? title : (TextView) row.findViewById(R.id.text1)).getText().toString());
        }
        return out;
    }

    private void tap(int listId, int position) {
        ((AdapterView<?>) app.findViewById(listId)).performItemClick(null, position, -1);
        idle();
    }

    private void click(int viewId) {
        app.findViewById(viewId).performClick();
        idle();
    }

    private String text(int viewId) {
        return ((TextView) app.findViewById(viewId)).getText().toString();
    }

    /** The mini player of the library shows the title, and the player in use plays it. */
    private void assertPlaying(String title) {
        assertEquals(title, text(R.id.tracksBarTrack));
        // Picks the player that isPrimaryActive names, so the check holds whichever of the two is
        // in use.
        MediaPlayer player = AndroidActivity.isPrimaryActive(app)
                ? AndroidActivity.getPrimaryPlayer(app) : AndroidActivity.getSecondaryPlayer(app);
        assertTrue(player.isPlaying());
    }

    /** Opens the folder section's menu and presses "Exclude Folders". */
    private void pressExclude() {
        // Fails if the folder section or its toggle is hidden, so the menu is only pressed where a
        // user could reach it.
        assertTrue(app.findViewById(R.id.plToogle).isShown());
        app.findViewById(R.id.plToogle).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the exclude2 item, standing in for a tap on
        // that entry.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.exclude2));
        idle();
    }

    @Test
    public void albumsOpenAndPlay() {
        assertEquals(Arrays.asList("Neon Hours", "Open Country", "Street Band"), shown(app.findViewById(R.id.gridview1)));

        // Position 1 is Open Country in the order just checked.
        tap(R.id.gridview1, 1);
        assertEquals("Open Country", text(R.id.albumsAlbum2));
        assertEquals("The Fieldnotes", text(R.id.albumsArtist2));
        assertEquals(Arrays.asList("Morning Light", "River Road"), shown(app.findViewById(R.id.listv2)));

        // Tapping the second song plays it; albumsPlay then starts again from the album's first
        // song.
        tap(R.id.listv2, 1);
        assertPlaying("River Road");
        click(R.id.albumsPlay);
        assertPlaying("Morning Light");
        click(R.id.albumsShuffle2);
        assertTrue(AndroidActivity.isShuffleOn(app));
        // Shuffle may start either of the album's two songs, so only membership is checked.
        assertTrue(Arrays.asList("Morning Light", "River Road").contains(text(R.id.tracksBarTrack)));

        // Back closes the album; the next album opened shows only its own songs.
        app.onBackPressed();
        assertEquals(View.VISIBLE, app.findViewById(R.id.gridview1).getVisibility());
        // Position 2 is Street Band; its one song shows that the song list was rebuilt, not added
        // to.
        tap(R.id.gridview1, 2);
        assertEquals(Collections.singletonList("Brass Parade"), shown(app.findViewById(R.id.listv2)));
    }

    @Test
    public void artistsAlbumsSongsAndPlay() {
        assertEquals(Arrays.asList("Circuit Hall", "Marching Nine", "The Fieldnotes"),
                shown(app.findViewById(R.id.gridview2)));

        // Position 0 is Circuit Hall, whose only album then fills the album grid.
        tap(R.id.gridview2, 0);
        assertEquals("Circuit Hall", text(R.id.artistsArtist2));
        assertEquals(Collections.singletonList("Neon Hours"), shown(app.findViewById(R.id.gridview3)));

        tap(R.id.gridview3, 0);
        assertEquals("Neon Hours", text(R.id.artistsAlbum2));
        assertEquals(Arrays.asList("Night Drive", "Slow Tide"), shown(app.findViewById(R.id.listv3)));

        tap(R.id.listv3, 1);
        assertPlaying("Slow Tide");
        click(R.id.artistsPlay);
        assertPlaying("Night Drive");
        click(R.id.artistsShuffle2);
        assertTrue(AndroidActivity.isShuffleOn(app));
        assertTrue(Arrays.asList("Night Drive", "Slow Tide").contains(text(R.id.tracksBarTrack)));
    }

    @Test
    public void genresShowTheirSongs() {
        assertEquals(Arrays.asList("Electronic", "Folk", "Jazz"), shown(app.findViewById(R.id.listv9)));

        // Position 1 is Folk, the genre of both Open Country songs.
        tap(R.id.listv9, 1);
        assertEquals(Arrays.asList("Morning Light", "River Road"), shown(app.findViewById(R.id.listv10)));

        tap(R.id.listv10, 1);
        assertPlaying("River Road");
    }

    @Test
    public void foldersShowTheirSongs() {
        assertEquals(Arrays.asList("Neon Hours", "Open Country", "Street Band"), shown(app.findViewById(R.id.listv4)));

        // Position 2 is the Street Band folder, holding one song.
        tap(R.id.listv4, 2);
        assertEquals(Collections.singletonList("Brass Parade"), shown(app.findViewById(R.id.listv5)));

        tap(R.id.listv5, 0);
        assertPlaying("Brass Parade");
    }

    @Test
    public void excludedFolderLeavesTheLibraryAndStaysOut() {
        // The first press enters exclude mode and the tap marks Open Country. The second press
        // leaves the mode, after which only two folders remain.
        pressExclude();
        tap(R.id.listv4, 1);
        pressExclude();
        assertEquals(Arrays.asList("Neon Hours", "Street Band"), shown(app.findViewById(R.id.listv4)));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, AndroidActivity.class);
        // A second activity built from the launcher intent has to read the exclusion back from
        // storage rather than from the first activity.
        AndroidActivity again = Robolectric.buildActivity(AndroidActivity.class, launch).setup().get();
        // Idles four times longer than idle() so that the new activity's startup work has run
        // before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("Neon Hours", "Street Band"), shown(again.findViewById(R.id.listv4)));
    }

    @Test
    public void excludeModeShowsExcludedFoldersCheckedAndUnmarkingBringsThemBack() throws Exception {
        // apply() updates memory at once and writes the file later, so the seeded exclusion is
        // already visible when exclude mode opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("exFolder", new HashSet<>(Collections.singletonList("Open Country"))).apply();
        pressExclude();
        ListView folders = app.findViewById(R.id.listv4);
        assertEquals(Arrays.asList("Neon Hours", "Open Country", "Street Band"), shown(folders));
        // In exclude mode the excluded folder is listed and checked; position 1 is Open Country.
        assertTrue(folders.isItemChecked(1));

        // Tapping the checked row unmarks it; leaving the mode keeps all three folders and leaves
        // the stored set empty.
        tap(R.id.listv4, 1);
        pressExclude();
        assertEquals(Arrays.asList("Neon Hours", "Open Country", "Street Band"), shown(folders));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("exFolder", null).isEmpty());
        // Written to the preferences file too, not only changed in memory.
        QueuedWork.waitToFinish();
        // The default shared preferences file is named after the package and lives under
        // shared_prefs in the data directory.
        File saved = new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml");
        assertFalse(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Open Country"));
    }
}
