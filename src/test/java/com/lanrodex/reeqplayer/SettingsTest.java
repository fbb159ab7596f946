/*
 * Drives the settings screen under Robolectric, starting the app through AppHost with the sample
 * tracks each time. Settings1 is opened from the toggle button's popup menu, and preferences are
 * changed by tapping their rows by key. The first test hands Settings1's result back to the main
 * activity by hand and checks that keep-screen-on and the player colour take effect only then. The
 * second finishes the settings, destroys the main activity and builds a fresh one, so the saved
 * choices must take effect at startup. Dialog choices are picked by position in the latest alert
 * dialog, so they depend on the order of each preference's entries.
 */
package com.lanrodex.reeqplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;

import com.lanrodex.reeqplayer.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the row of the preference with this key and lets the screen settle. */
    private static void tap(Settings1 settings, String key) {
        ListView list = settings.getListView();
        Preference pref = settings.findPreference(key);
        // The row is found by identity with the Preference object. A key that has no row in the
        // list clicks nothing, so a wrong key shows up only in the caller's later assertions.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == pref) list.performItemClick(null, i, i);
        }
        // Idling the main looper runs the work the click posted, such as showing a choice dialog,
        // before the caller looks for that dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings from the main screen's menu. */
    private static ShadowActivity.IntentForResult openSettings(AndroidActivity app) {
        assertTrue(AndroidActivity.getToggleButton(app).isShown());
        AndroidActivity.getToggleButton(app).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The settings item is passed straight to the popup's click listener, the same listener a
        // tap on the item would reach.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.player_settings));
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Settings1.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10, started.requestCode);
        return started;
    }

    @Test
    public void settingsOpenedFromTheMenuAreAppliedWhenTheScreenReturns() throws Exception {
        AndroidActivity app = AppHost.start(new File("stubs/sample-tracks.tsv")).get();
        ShadowActivity.IntentForResult started = openSettings(app);

        Settings1 settings = Robolectric.buildActivity(Settings1.class, started.intent).setup().get();
        tap(settings, "isWake");
        tap(settings, "playerColor");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);   // "Gradient 1"
        shadowOf(Looper.getMainLooper()).idle();
        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Before the result comes back, the main window still lacks keep-screen-on. This shows the
        // setting is applied when the screen returns, not at the moment it is tapped.
        assertEquals(0, app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Robolectric does not deliver an activity result by itself, so the settings' result
        // intent is handed to the main activity here.
        shadowOf(app).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertNotEquals(0, app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Picking a gradient hides the album-art background and paints the player panel from a
        // drawable resource, which is checked by the id it was created from.
        assertEquals(View.GONE, AndroidActivity.getAlbumArtBackground(app).getVisibility());
        assertEquals(R.drawable.gradient_player4,
                shadowOf(AndroidActivity.getPlayerPanel(app).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theAppCanOpenOnTheLibraryAtASectionAndTheEqualizerCanRotate() throws Exception {
        ActivityController<AndroidActivity> main = AppHost.start(new File("stubs/sample-tracks.tsv"));
        Settings1 settings = Robolectric.buildActivity(Settings1.class, openSettings(main.get()).intent).setup().get();
        tap(settings, "isLib");
        tap(settings, "isScrollTo");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);   // "Albums"
        tap(settings, "isRotate");
        settings.finish();
        // Destroying the first activity makes the one built next a cold start, so it can only
        // learn the choices from saved preferences.
        main.pause().stop().destroy();

        AndroidActivity app = Robolectric.buildActivity(AndroidActivity.class).setup().get();
        // Two seconds lets the posted startup work run and the smooth scroll's time pass before
        // the library is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With isLib set, the app opens on the library and the player panel is gone.
        assertEquals(View.GONE, AndroidActivity.getPlayerPanel(app).getVisibility());
        ScrollView library = app.findViewById(R.id.scroll1);
        assertTrue(library.isShown());
        library.computeScroll();   // a frame after the smooth scroll's time
        int scrolled = library.getScrollY();
        assertNotEquals(0, scrolled);
        assertTrue(app.findViewById(R.id.listbarAlbums).isShown());
        // Tapping the Albums bar after the startup scroll must leave the offset unchanged. That
        // holds only if the startup scroll already landed on the Albums section.
        app.findViewById(R.id.listbarAlbums).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        library.computeScroll();
        assertEquals(scrolled, library.getScrollY());

        assertTrue(AndroidActivity.getPrefs(app).getBoolean("isRotate", false));   // read by the equalizer's setup
    }
}
