/*
 * Drives the main player screen under Robolectric through its views and the static fields and
 * accessors AndroidActivity exposes. It covers the library list, the transport buttons, the repeat
 * and shuffle modes, track-end transitions, the sleep timer, the start-up dialog and the storage
 * permission flow. Each test calls launch, which writes any preferences and then starts the
 * activity on the TRACKS file through AppHost, so settings such as ac_type are in place before the
 * activity reads them. Time moves only through idle, which advances the main looper's clock. Work
 * scheduled on java.util.Timer is instead run by calling its task directly and then idling, so
 * that what the task posts is handled.
 */
package com.lanrodex.reeqplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrodex.reeqplayer.host.AppHost;
import com.lanrodex.reeqplayer.host.MediaStoreStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PlaybackProgressTask;
import unnamed.SleepTimerTask;
import unnamed.VolumeFadeTask;

/** The main screen's player: library, transport buttons, modes, sleep timer and track changes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Track file that AppHost loads, and the tests' idle times follow its durations: Brass Parade
     * shows 3:18, which is 3 × 60 + 18 = 198 s, so idling 199000 ms carries playback just past its
     * end.
     */
    private static final File TRACKS = new File("stubs/sample-tracks.tsv");
    // The sample tracks in the player's title order.
    private static final String[] TITLES = {"Brass Parade", "Morning Light", "Night Drive", "River Road", "Slow Tide"};
    /**
     * Set by launch or by a test that rebuilds the activity; whichever controller is held here
     * when the test ends is the one stop tears down.
     */
    private ActivityController<AndroidActivity> controller;
    /**
     * The activity from launch; tests that rebuild the controller without launch leave this
     * pointing at the old activity and read the new one through controller.get.
     */
    private AndroidActivity app;

    /** Stores the given preference pairs, then starts the app on the sample tracks. */
    private void launch(String... prefs) throws Exception {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Arguments are read as key then value, so an odd count throws on prefs[i + 1]; every
        // value is stored as a string, even numeric ones such as ac_type 2.
        for (int i = 0; i < prefs.length; i += 2) editor.putString(prefs[i], prefs[i + 1]);
        // commit returns only after writing, so the activity started on the next line reads these
        // values.
        editor.commit();
        controller = AppHost.start(TRACKS);
        app = controller.get();
    }

    @After
    public void stop() {
        // Null when launch threw before starting; pause, stop, destroy runs the activity's
        // teardown in lifecycle order so one test's activity does not outlive it.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Moves the paused main looper's clock on by ms and runs every message due by then; idle(0)
     * runs only what is already due, such as messages a task has just posted.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String title() {
        return AndroidActivity.songTitleView.getText().toString();
    }

    /**
     * p1 and p2 are the activity's two MediaPlayers; gapless and crossfade transitions move
     * playback from one to the other, which is why end-of-list checks look at both.
     */
    private MediaPlayer p1() {
        return AndroidActivity.getPrimaryPlayer(app);
    }

    private MediaPlayer p2() {
        return AndroidActivity.getSecondaryPlayer(app);
    }

    /**
     * Resource id the button's drawable was made from, used to tell the repeat mode images apart.
     */
    private static int imageOf(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** What the progress timer does every 500 ms, run once now, then its message handled. */
    private void progressTick() {
        // Runs the task once on the test thread with a null second argument; idle(0) then handles
        // what it posted to the main looper, so its effects show before the next assertion.
        new PlaybackProgressTask(app, null).run();
        idle(0);
    }

    @Test
    public void libraryListsTracksAndPlayerShowsFirst() throws Exception {
        launch();
        ListView tracks = app.findViewById(R.id.listv1);
        String[] listed = new String[tracks.getCount()];
        for (int i = 0; i < listed.length; i++) {
            // Each list item is a HashMap row, and the title is taken from its songTitle entry.
            listed[i] = (String) ((HashMap) tracks.getItemAtPosition(i)).get("songTitle");
        }
        assertArrayEquals(TITLES, listed);
        assertEquals("Brass Parade", title());
        // 198000 ms is shown as minutes and zero-padded seconds, 3:18.
        assertEquals("3:18", ((TextView) app.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        // Start-up loads the first track without playing it.
        assertFalse(p1().isPlaying());
    }

    /** The colours of the opaque pixels the view's image shows. */
    private static Set<Integer> colours(ImageView view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bounds are set to the bitmap's size so the drawable fills it, whatever its own intrinsic
        // size.
        view.getDrawable().setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        view.getDrawable().draw(new Canvas(drawn));
        Set<Integer> found = new HashSet<>();
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Only fully opaque pixels count, so transparent margins and soft edges add no
                // colours; a set of size one means a single flat colour.
                if (Color.alpha(drawn.getPixel(x, y)) == 255) found.add(drawn.getPixel(x, y));
            }
        }
        return found;
    }

    /**
     * Native graphics mode makes Canvas drawing write real pixels, which colours reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placeholderArtIsPlainUnderTheTitle() throws Exception {
        launch();
        assertTrue(AndroidActivity.nextButton.isShown());
        AndroidActivity.nextButton.performClick();   // Morning Light: its album has no cover
        // 500 ms lets the posted track-change and art updates run.
        idle(500);
        ImageView art = AndroidActivity.getAlbumArtView(app);
        assertTrue(art.isShown());
        assertEquals(R.drawable.adele2, shadowOf(art.getDrawable()).getCreatedFromResId());
        // The adele2 placeholder must draw as a single colour.
        assertEquals(1, colours(art).size());
        assertTrue(app.findViewById(R.id.player_lib).isShown());
        app.findViewById(R.id.player_lib).performClick();
        idle(500);
        ListView tracks = app.findViewById(R.id.listv1);
        // Child 1 of the list is Morning Light's row, and its art must be the same single-colour
        // placeholder.
        assertEquals(1, colours(tracks.getChildAt(1).findViewById(R.id.songArt)).size());
    }

    @Test
    public void rotationKeepsTheScreenAndTheTrackPlaying() throws Exception {
        launch();
        AndroidActivity.playButton.performClick();
        // Three seconds of playback before the rotation.
        idle(3000);
        View artBox = AndroidActivity.getPlayerTopLayout(app);
        assertTrue(artBox.isShown());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // assertSame proves the activity was not recreated by the configuration change, so its
        // players kept running through it.
        assertSame(app, controller.get());
        assertTrue(p1().isPlaying());
        // In landscape the art box is hidden, and it comes back in portrait.
        assertFalse(artBox.isShown());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertSame(app, controller.get());
        assertTrue(p1().isPlaying());
        assertTrue(artBox.isShown());
    }

    @Test
    public void playPauseNextAndPrevious() throws Exception {
        launch();
        AndroidActivity.playButton.performClick();
        assertTrue(p1().isPlaying());
        // A second click on play pauses.
        AndroidActivity.playButton.performClick();
        assertFalse(p1().isPlaying());

        // Paused, next only loads the track; playing, next starts it.
        AndroidActivity.nextButton.performClick();
        assertEquals("Morning Light", title());
        assertFalse(p1().isPlaying());
        AndroidActivity.playButton.performClick();
        AndroidActivity.nextButton.performClick();
        assertEquals("Night Drive", title());
        assertTrue(p1().isPlaying());

        // Within the first 3 s, previous goes back one track.
        idle(1000);
        AndroidActivity.prevButton.performClick();
        assertEquals("Morning Light", title());
        assertTrue(p1().isPlaying());
    }

    @Test
    public void seekBarMovesPlayerAndPreviousRestartsPastThreeSeconds() throws Exception {
        launch();
        AndroidActivity.playButton.performClick();
        SeekBar bar = app.findViewById(R.id.songProgressBar);
        // The listener is called by hand around setProgress, as a drag would call it, with
        // fromUser true.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(60000);
        // 60000 ms is shown as 1:00 while the thumb is held, before the player moves.
        listener.onProgressChanged(bar, 60000, true);
        assertEquals("1:00", ((TextView) app.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
        listener.onStopTrackingTouch(bar);
        // Releasing the thumb seeks the player; idle(0) handles anything that release posted.
        idle(0);
        // Still playing: a screen frame may pass (Robolectric moves its clock on a vsync).
        assertEquals(60000, p1().getCurrentPosition(), 100);

        // Past 3 s previous restarts the track; right after, it steps back, from the first to the last.
        AndroidActivity.prevButton.performClick();
        assertEquals("Brass Parade", title());
        assertTrue(p1().isPlaying());
        // A position under 1000 ms shows the track restarted from 0 and did not resume from 60 s.
        assertTrue(p1().getCurrentPosition() < 1000);
        AndroidActivity.prevButton.performClick();
        // Just after the restart the position is under 3 s, so previous steps back, wrapping from
        // the first track, Brass Parade, to the last, Slow Tide.
        assertEquals("Slow Tide", title());
    }

    @Test
    public void repeatButtonCyclesModesThatRuleTheTrackEnd() throws Exception {
        launch();
        ImageButton repeat = app.findViewById(R.id.btnRepeat);
        // The modes are stored in these preferences under currRepeat1 and currShuffle1.
        SharedPreferences prefs = AndroidActivity.getPrefs(app);

        // Repeat list: the last track's end wraps to the first.
        repeat.performClick();
        assertEquals(1f, repeat.getAlpha(), 0f);
        assertEquals(R.drawable.img_repeat1, imageOf(repeat));
        // The -1 default tells an unwritten key apart from a stored mode 0.
        assertEquals(1, prefs.getInt("currRepeat1", -1));
        // The long press jumps to Slow Tide, the last track, so the list's end falls within the
        // idle below.
        AndroidActivity.nextButton.performLongClick();
        AndroidActivity.playButton.performClick();
        // 302000 ms runs past Slow Tide's end; the gapless test places that end at 301 s.
        idle(302000);
        assertEquals("Brass Parade", title());
        assertTrue(p1().isPlaying());

        // Repeat track: the end replays the same track.
        repeat.performClick();
        assertEquals(R.drawable.img_repeat2, imageOf(repeat));
        // Brass Parade restarted about 1 s into the previous idle, so 199000 ms more passes its
        // 198 s end.
        idle(199000);
        assertEquals("Brass Parade", title());
        assertTrue(p1().isPlaying());

        // Stop after the current track.
        repeat.performClick();
        assertEquals(R.drawable.img_repeat7, imageOf(repeat));
        idle(199000);
        assertEquals("Brass Parade", title());
        // Both players are checked, since either one may hold playback.
        assertFalse(p1().isPlaying() || p2().isPlaying());

        repeat.performClick();
        // A button dimmed to alpha 0.4 marks repeat as off.
        assertEquals(0.4f, repeat.getAlpha(), 0.001f);
        assertEquals(0, prefs.getInt("currRepeat1", -1));

        // A saved repeat mode is shown lit at the next start.
        repeat.performClick();
        // The click just made set repeat list again (mode 1) before this activity is torn down;
        // the preference outlives it because it is stored with the application.
        controller.pause().stop().destroy();
        // The reassigned controller is the one stop destroys later; the new activity is read
        // through controller.get because app still points at the old one.
        controller = Robolectric.buildActivity(AndroidActivity.class).setup();
        // Two seconds let the new activity's start-up work post its results.
        idle(2000);
        repeat = controller.get().findViewById(R.id.btnRepeat);
        assertEquals(1f, repeat.getAlpha(), 0f);
        assertEquals(R.drawable.img_repeat1, imageOf(repeat));
    }

    @Test
    public void shuffleButtonPlaysEachTrackOnceThenReshuffles() throws Exception {
        launch();
        ImageButton shuffle = app.findViewById(R.id.btnShuffle);
        ImageButton repeat = app.findViewById(R.id.btnRepeat);
        // Repeat goes on first so the shuffle click can be seen to turn it off.
        repeat.performClick();
        shuffle.performClick();
        assertEquals(1f, shuffle.getAlpha(), 0f);
        // Turning shuffle on leaves repeat dimmed at 0.4.
        assertEquals(0.4f, repeat.getAlpha(), 0.001f);
        assertEquals(1, AndroidActivity.getPrefs(app).getInt("currShuffle1", -1));

        // The track's end and next both take the next shuffled track, each once.
        Set<String> heard = new HashSet<>();
        heard.add(title());
        AndroidActivity.playButton.performClick();
        // The end of the first track brings in the next track in the shuffled order.
        idle(199000);
        assertTrue(p1().isPlaying());
        String second = title();
        heard.add(second);
        for (int i = 0; i < 3; i++) {
            AndroidActivity.nextButton.performClick();
            heard.add(title());
        }
        // Five distinct titles across five tracks means no track was dealt twice.
        assertEquals(5, heard.size());
        // Previous walks back through the shuffled order; next past the end deals a new order.
        for (int i = 0; i < 3; i++) AndroidActivity.prevButton.performClick();
        assertEquals(second, title());
        AndroidActivity.nextButton.performClick();
        assertEquals("List Re-Shuffled", ShadowToast.getTextOfLatestToast());

        shuffle.performClick();
        assertEquals(0.4f, shuffle.getAlpha(), 0.001f);
        // Shuffle off is stored as 0.
        assertEquals(0, AndroidActivity.getPrefs(app).getInt("currShuffle1", -1));
    }

    @Test
    public void longPressesJumpToLastAndFirstAndResetPlayback() throws Exception {
        launch();
        AndroidActivity.nextButton.performLongClick();
        assertEquals("Slow Tide", title());
        AndroidActivity.prevButton.performLongClick();
        assertEquals("Brass Parade", title());

        // A long press on play stops the track and sets it back to its start.
        AndroidActivity.playButton.performClick();
        idle(10000);
        // performLongClick returns true only when a long-click listener consumed the press.
        assertTrue(AndroidActivity.playButton.performLongClick());
        assertFalse(p1().isPlaying());
        // Position 0 shows the track was set back to its start, not just paused at 10 s.
        assertEquals(0, p1().getCurrentPosition());
        assertEquals("Brass Parade", title());
    }

    @Test
    public void sleepTimerSetPausesPlaybackAndCanBeCancelled() throws Exception {
        launch();
        AndroidActivity.playButton.performClick();
        AlertDialog dialog = openSleepDialog();
        // The dialog's content is the list of durations.
        ListView choices = (ListView) shadowOf(dialog).getView();
        assertEquals("5 min", choices.getItemAtPosition(0));
        // Choosing item 0 closes the dialog and starts a timer.
        choices.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals("Sleep Timer Set\nDuration: 5 min", ShadowToast.getTextOfLatestToast());
        assertNotNull(AndroidActivity.getSleepTimer(app));

        // The negative button cancels the running timer.
        openSleepDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle(0) handles anything the cancel posted before the toast is read.
        idle(0);
        assertEquals("Timer Cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(AndroidActivity.getSleepTimer(app));

        // The timer runs on java.util.Timer's wall clock, which the test can't advance: its task
        // is run as the timer would run it when the time is up.
        ((ListView) shadowOf(openSleepDialog()).getView()).performItemClick(null, 1, 1);
        // Item 1 started a new timer, and playback goes on until it fires.
        assertTrue(p1().isPlaying());
        new SleepTimerTask(app, null).run();
        idle(0);
        assertFalse(p1().isPlaying());
        // Firing clears the activity's timer reference, as a cancel does.
        assertNull(AndroidActivity.getSleepTimer(app));
    }

    /**
     * Opens the sleep dialog through the popup menu: the menu's item listener is called directly
     * with the player_sleep item, as a tap on it would call it, and the dialog must then be
     * showing.
     */
    private AlertDialog openSleepDialog() {
        app.findViewById(R.id.player_toogle).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.player_sleep));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void trackEndPlaysNextAndLastEndStops() throws Exception {
        launch();
        AndroidActivity.playButton.performClick();
        // 199000 ms passes Brass Parade's 198 s end, so the next track starts.
        idle(199000);
        assertEquals("Morning Light", title());
        assertTrue(p1().isPlaying());

        AndroidActivity.nextButton.performLongClick();
        // Slow Tide is last; past its end with repeat off nothing plays, and the title stays on
        // it.
        idle(302000);
        assertEquals("Slow Tide", title());
        assertFalse(p1().isPlaying() || p2().isPlaying());
    }

    @Test
    public void gaplessPreloadSwitchesToSecondPlayerJustBeforeTheEnd() throws Exception {
        // ac_type 2 sets the switch between players that this test checks.
        launch("ac_type", "2");
        AndroidActivity.playButton.performClick();
        // At 1 s before the 198 s end, the tick must not switch yet.
        idle(198000 - 1000);
        progressTick();
        assertTrue(AndroidActivity.isPrimaryActive(app));
        // 600 ms later, 400 ms remain, and that tick moves to p2 with Morning Light, so the switch
        // point lies between 1000 and 400 ms before the end.
        idle(600);
        progressTick();
        assertFalse(AndroidActivity.isPrimaryActive(app));
        assertTrue(p2().isPlaying());
        assertEquals("Morning Light", title());
        // One more second takes p1 past its end, while p2 plays on.
        idle(1000);
        assertFalse(p1().isPlaying());
        assertTrue(p2().isPlaying());
        assertEquals("Morning Light", title());
    }

    @Test
    public void jumpFromTheLastTracksEndPlaysTheChosenTrack() throws Exception {
        launch("ac_type", "2");
        AndroidActivity.nextButton.performLongClick();
        AndroidActivity.playButton.performClick();
        // Idles to 1 s before the end of Slow Tide, taken as 301 s long.
        idle(301000 - 1000);
        progressTick();
        idle(600);
        progressTick();   // no next track to switch to: the last plays on
        assertEquals("Slow Tide", title());
        assertTrue(p1().isPlaying());

        AndroidActivity.prevButton.performLongClick();
        assertEquals("Brass Parade", title());
        // The jump puts playback back on the primary player.
        assertTrue(AndroidActivity.isPrimaryActive(app));
        assertTrue(p1().isPlaying());
        // The data source shows the primary player reloaded the chosen track's file.
        assertEquals(DataSource.toDataSource("/sdcard/Music/Street Band/01 Brass Parade.mp3"),
                shadowOf(p1()).getDataSource());
    }

    @Test
    public void crossfadeStartsNextTrackTheChosenTimeBeforeTheEnd() throws Exception {
        // ac_time 5000 sets the lead time: the next track should start 5 s before the end.
        launch("ac_type", "1", "ac_time", "5000");
        AndroidActivity.playButton.performClick();
        // 6 s before the end lies outside the 5 s window, so this tick leaves p1 alone.
        idle(198000 - 6000);
        progressTick();
        assertTrue(AndroidActivity.isPrimaryActive(app));
        // 1.5 s later, 4.5 s remain, inside the window, so the next tick starts p2.
        idle(1500);
        progressTick();
        // Both sound while the old track plays out.
        assertTrue(p1().isPlaying() && p2().isPlaying());
        assertEquals("Morning Light", title());
        // Five more seconds pass p1's end, which was 4.5 s away.
        idle(5000);
        assertFalse(p1().isPlaying());
        assertTrue(p2().isPlaying());
        assertEquals("Morning Light", title());
    }

    @Test
    public void fadeOutTransitionStartsNextTrackWhenTheOldHasFaded() throws Exception {
        // mc_type 2 makes a manual track change fade the old track out first.
        launch("mc_type", "2");
        AndroidActivity.playButton.performClick();
        idle(5000);
        AndroidActivity.nextButton.performClick();
        // The old track fades out on its own timer before the next one starts.
        assertTrue(p1().isPlaying());
        assertFalse(p2().isPlaying());
        // Eleven runs carry the fade to its end in this setup; idle(0) then handles the posted
        // start of the next track.
        VolumeFadeTask fade = new VolumeFadeTask(app, null);
        for (int i = 0; i < 11; i++) fade.run();
        idle(0);
        assertFalse(p1().isPlaying());
        assertTrue(p2().isPlaying());
        assertEquals("Morning Light", title());

        // Paused, a tapped track loads with its own progress timer, and the fade's end starts it
        // with another: the first is cancelled.
        AndroidActivity.playButton.performClick();
        app.findViewById(R.id.player_lib).performClick();
        idle(500);
        ListView tracks = app.findViewById(R.id.listv1);
        assertTrue(tracks.isShown());
        // Position 2 is Night Drive; the tap loads it while paused.
        tracks.performItemClick(null, 2, -1);
        // progressTimer is private, so it is read by reflection.
        Field timerField = AndroidActivity.class.getDeclaredField("progressTimer");
        timerField.setAccessible(true);
        // The timer made by the load, kept so it can be checked once the fade has ended.
        Timer loaded = (Timer) timerField.get(app);
        for (int i = 0; i < 11; i++) fade.run();
        idle(0);
        assertEquals("Night Drive", title());
        // A timer is still held after the fade's end: the one the start created.
        assertNotNull(timerField.get(app));
        try {
            // Timer.schedule throws IllegalStateException once the timer has been cancelled, so
            // reaching fail means the load's timer was left running.
            loaded.schedule(new TimerTask() { public void run() { } }, 0);
            fail("the load's progress timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void whatsNewDialogShowsUntilDone() throws Exception {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("RE Equalizer Player 1.1.2 features", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // The default is true, so false can only be the value the positive button wrote.
        assertFalse(AndroidActivity.getPrefs(app).getBoolean("isAlerted4", true));

        controller.pause().stop().destroy();
        // Reset so that the next check sees only dialogs from the new start.
        ShadowAlertDialog.reset();
        controller = Robolectric.buildActivity(AndroidActivity.class).setup();
        idle(2000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionRequestedAtStartAndGrantLoadsLibrary() throws Exception {
        // Started with an empty, unreadable media store; the tracks become readable with the grant.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // MediaStoreStandIn now answers for the media authority; the permissions the manifest
        // requests are read here so they can all be granted.
        String[] wanted = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        // Granting everything and then denying READ_EXTERNAL_STORAGE leaves exactly that one
        // permission missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(AndroidActivity.class).setup();
        app = controller.get();
        idle(2000);
        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        // 101 is the request code the activity asked with, and it is passed back in the results
        // below.
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(0, ((ListView) app.findViewById(R.id.listv1)).getCount());
        // A denial is not asked again at once.
        app.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object remains the latest, so no new request followed the denial.
        assertSame(request, shadowOf(app).getLastRequestedPermission());

        // The tracks are added only now, so the list can fill only through a reload that follows
        // the grant.
        AppHost.insertTracks(TRACKS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // One second for the library reload after the grant.
        idle(1000);
        assertEquals(5, ((ListView) app.findViewById(R.id.listv1)).getCount());
        assertEquals("Brass Parade", title());
    }
}
