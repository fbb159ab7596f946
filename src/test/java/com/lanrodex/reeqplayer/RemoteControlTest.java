/*
 * Checks the ways the player is driven from outside its screen: home-screen widgets, the media
 * notification, media-button intents, and headset and Bluetooth broadcasts. It also checks that
 * album art reaches the player, the album grid and the notification. Before each test the main
 * screen is started on the TRACKS file through AppHost, and results are read back through
 * AndroidActivity's static views and accessors. Explicit broadcasts are handed to new receiver
 * instances through deliver, and idle gives each action 500 ms of main-looper time before the next
 * check.
 */
package com.lanrodex.reeqplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrodex.reeqplayer.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh main screen from startMainScreen, and state carries across steps only
 * within a single test.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    private static final File TRACKS = new File("stubs/sample-tracks.tsv");

    // The colour of stubs/covers/street-band.png, the cover the sample file names for Street Band.
    private static final int COVER = 0xFF2E7D32;

    /**
     * Controller for the screen started before each test;
     * widgetButtonsOnlyOpenTheAppWhenItIsNotRunning destroys it to reach the not-running case.
     */
    private ActivityController<AndroidActivity> main;
    private AndroidActivity app;

    @Before
    public void startMainScreen() throws Exception {
        main = AppHost.start(TRACKS);
        app = main.get();
    }

    /**
     * Each remote action is followed by 500 ms of main-looper time, so work the receiver posted
     * has run before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String title() {
        return AndroidActivity.songTitleView.getText().toString();
    }

    /**
     * True if either of the activity's two players is playing, so the check holds whichever player
     * has the track.
     */
    private boolean playing() {
        return AndroidActivity.callIsAnyPlaying(app);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetsShowTheTrackAndTheirButtonsActOnThePlayer() throws Exception {
        // Two widgets, one per provider and layout, both driven the same way below.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = {widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout),
                widgets.createWidget(MyWidgetProvider2.class, R.layout.widget_layout2)};
        // The larger layout also shows artist and album, compared with the same static views the
        // player screen fills.
        View big = widgets.getViewFor(ids[0]);
        assertEquals(title(), text(big, R.id.textSongName));
        assertEquals(AndroidActivity.songArtistView.getText().toString(), text(big, R.id.textArtistName));
        assertEquals(AndroidActivity.songAlbumView.getText().toString(), text(big, R.id.textAlbumName));
        assertEquals(title(), text(widgets.getViewFor(ids[1]), R.id.textSongName));

        // Each pass ends back on the first track and paused, so the second widget starts from the
        // same state as the first.
        for (int id : ids) {
            String first = title();
            widgets.getViewFor(id).findViewById(R.id.btnNext).performClick();
            idle();
            // The widget view is fetched again after each press so that its latest update is the
            // one checked.
            assertNotEquals(first, title());
            assertEquals(title(), text(widgets.getViewFor(id), R.id.textSongName));

            widgets.getViewFor(id).findViewById(R.id.btnPlay).performClick();
            idle();
            assertTrue(playing());
            widgets.getViewFor(id).findViewById(R.id.btnPlay).performClick();
            idle();
            assertFalse(playing());

            widgets.getViewFor(id).findViewById(R.id.btnPrevious).performClick();
            idle();
            assertEquals(first, title());
            ImageView art = widgets.getViewFor(id).findViewById(R.id.imageViewAlbumArt);
            assertNotNull(AndroidActivity.albumArtBitmap);   // the first track's album has a cover
            // The same Bitmap object, not just equal pixels: the widget shows the bitmap the
            // activity holds.
            assertSame(AndroidActivity.albumArtBitmap, ((BitmapDrawable) art.getDrawable()).getBitmap());
        }
    }

    /** Idles the main looper until the check holds or 5 s pass: Glide loads art on its own threads. */
    private static void await(BooleanSupplier check) throws InterruptedException {
        // Waits at most 250 × 20 ms = 5 s of real time and does not fail on a timeout, leaving the
        // assertion after each call to report it.
        for (int i = 0; i < 250 && !check.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The sleep gives Glide's worker threads time to finish, and idle then runs the
            // callbacks they posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The colour at the middle of a view as drawn. */
    private static int middle(View view) {
        // The whole view is drawn, background included, and the centre pixel is read; for a 100 ×
        // 80 view that pixel is (50, 40).
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coverNamedInTheTrackFileShowsOnThePlayerTheAlbumGridAndTheNotification() throws Exception {
        assertEquals("Street Band", AndroidActivity.songAlbumView.getText().toString());
        ImageView art = app.findViewById(R.id.albumArt2);
        assertTrue(art.isShown());
        await(() -> middle(art) == COVER);
        // Repeated after await, because await returns quietly on a timeout.
        assertEquals(COVER, middle(art));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 10 is the player's; its large icon is loaded back into a Bitmap so its
        // centre colour can be read.
        Bitmap large = ((BitmapDrawable) shadowOf(manager).getNotification(10).getLargeIcon().loadDrawable(app)).getBitmap();
        assertEquals(COVER, large.getPixel(large.getWidth() / 2, large.getHeight() / 2));

        // Open Country names no cover: the player and the notification keep the placeholder.
        assertTrue(AndroidActivity.nextButton.isShown());
        AndroidActivity.nextButton.performClick();
        // The placeholder may arrive only after a load finishes, so the wait checks the drawable's
        // resource id.
        await(() -> art.getDrawable() != null && shadowOf(art.getDrawable()).getCreatedFromResId() == R.drawable.adele2);
        assertEquals(R.drawable.adele2, shadowOf(art.getDrawable()).getCreatedFromResId());
        // The notification's icon now names the adele2 resource, not a bitmap.
        assertEquals(R.drawable.adele2, shadowOf(manager).getNotification(10).getLargeIcon().getResId());

        assertTrue(app.findViewById(R.id.player_lib).isShown());
        app.findViewById(R.id.player_lib).performClick();
        idle();
        // Cell 2 of the album grid holds Street Band.
        View cell = ((GridView) app.findViewById(R.id.gridview1)).getChildAt(2);
        assertEquals("Street Band", text(cell, R.id.text1));
        await(() -> middle(cell.findViewById(R.id.art1)) == COVER);
        assertEquals(COVER, middle(cell.findViewById(R.id.art1)));
    }

    @Test
    public void widgetButtonsOnlyOpenTheAppWhenItIsNotRunning() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout));
        String shown = title();
        // Destroying the main screen leaves the widget with no running player.
        main.pause().stop().destroy();
        widget.findViewById(R.id.btnNext).performClick();
        widget.findViewById(R.id.btnPrevious).performClick();
        idle();
        // Next and previous change nothing and start no activity.
        assertEquals(shown, title());
        assertNull(shadowOf(app.getApplication()).getNextStartedActivity());

        // Play is the one button that opens the app when it is not running.
        widget.findViewById(R.id.btnPlay).performClick();
        idle();
        assertEquals(AndroidActivity.class.getName(),
                shadowOf(app.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationShowsTheTrackAndItsButtonsAct() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(10);
        assertEquals("CH1", shown.getChannelId());
        assertEquals(title(), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(AndroidActivity.songArtistView.getText().toString(),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Four actions in the order previous, play/pause, next, close, which are the indices press
        // takes.
        assertEquals(4, shown.actions.length);

        String first = title();
        press(shown, 2);   // next
        assertNotEquals(first, title());
        // Read again from the manager, because next reposts the notification with the new title.
        assertEquals(title(), shadowOf(manager).getNotification(10).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        press(shown, 0);   // previous
        assertEquals(first, title());
        press(shown, 1);   // play/pause
        assertTrue(playing());
        press(shown, 3);   // close
        assertTrue(app.isFinishing());
    }

    /**
     * Hands an intent naming a receiver to a new instance of it, as a device delivers an explicit
     * broadcast to a manifest receiver (Robolectric would also hand it to the instance the main
     * screen registers).
     */
    private void deliver(Intent intent) throws Exception {
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
        // newInstance needs a public no-argument constructor on the receiver; idle then runs what
        // onReceive posted.
        idle();
    }

    /**
     * Presses a notification button. Robolectric keeps the intent a PendingIntent was made from by
     * reference, so the four buttons built from one shared intent all read its last extra; a
     * device keeps a copy per button. The action number is restored from the request code, which
     * showNotification sets equal to it.
     */
    private void press(Notification notification, int button) throws Exception {
        PendingIntent pending = notification.actions[button].actionIntent;
        // A copy of the saved intent, so restoring the extra leaves the intent the other buttons
        // share untouched.
        Intent sent = new Intent(shadowOf(pending).getSavedIntent())
                .putExtra("notif_action_extra", shadowOf(pending).getRequestCode());
        // All four buttons share the notif_action action and the AndroidActivity$mediaRx2
        // receiver, so only the extra tells them apart.
        assertEquals("notif_action", sent.getAction());
        assertEquals(AndroidActivity$mediaRx2.class.getName(), sent.getComponent().getClassName());
        deliver(sent);
    }

    /** Presses and releases a media key: the system sends it to the manifest's media-button receiver. */
    private void pressKey(int keyCode) throws Exception {
        // The first receiver this package declares for ACTION_MEDIA_BUTTON; get(0) throws if the
        // manifest declares none.
        ResolveInfo declared = app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName()), 0).get(0);
        // Key down and then key up, each delivered to a fresh receiver instance.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            deliver(new Intent(Intent.ACTION_MEDIA_BUTTON).setClassName(app, declared.activityInfo.name)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
    }

    @Test
    public void mediaKeysAct() throws Exception {
        pressKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(playing());
        // HEADSETHOOK toggles the way play/pause does.
        pressKey(KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(playing());
        pressKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(playing());
        pressKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(playing());

        String first = title();
        pressKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertNotEquals(first, title());
        pressKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(first, title());

        pressKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // Five seconds of playback give stop a non-zero position to reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        pressKey(KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(playing());
        // The sum covers whichever player held the track, so a zero means stop set it back to the
        // start.
        assertEquals(0, AndroidActivity.getPrimaryPlayer(app).getCurrentPosition()
                + AndroidActivity.getSecondaryPlayer(app).getCurrentPosition());
    }

    @Test
    public void headsetAndBluetoothPlayAndPauseAsTheSettingsSay() {
        AndroidActivity.playButton.performClick();
        Intent unplug = new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0);
        app.sendBroadcast(unplug);
        idle();
        assertTrue(playing());   // "isPlugOut" off by default

        // commit writes before the next broadcast, so the receiver sees all four switches on.
        AndroidActivity.getPrefs(app).edit().putBoolean("isPlugOut", true).putBoolean("isPlugIn", true)
                .putBoolean("isBtIn", true).putBoolean("isBtOut", true).commit();
        app.sendBroadcast(unplug);
        idle();
        assertFalse(playing());
        // state 1 is a plug-in, which with isPlugIn on resumes playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(playing());

        BluetoothDevice headphones = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The device is given the headphones class; with isBtOut and isBtIn on, its disconnect
        // pauses playback and its connect resumes it.
        shadowOf(headphones).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headphones));
        idle();
        assertFalse(playing());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headphones));
        idle();
        assertTrue(playing());
    }
}
