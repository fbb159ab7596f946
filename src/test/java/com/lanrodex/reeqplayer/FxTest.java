/*
 * Robolectric tests of the FX screen opened from the main screen's FX label: the balance, bass
 * boost and virtualizer switches, their seek bars and the virtualizer mode spinner. Every
 * AudioEffect, BassBoost and Virtualizer is shadowed to report control, so the screen may set
 * their parameters. Balance is checked on both media players after the main screen restarts,
 * strengths are checked through getParameter, and reopening the screen must show the saved
 * switches, bars, mode and FX label colour.
 */
package com.lanrodex.reeqplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrodex.reeqplayer.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FxTest.EffectInControl.class, FxTest.BassBoostInControl.class,
        FxTest.VirtualizerInControl.class})
public class FxTest {

    /**
     * As on a device where the app's session holds its effects: Robolectric reports no control.
     * The two effect classes are named too, so a sandbox shared with other tests takes it.
     */
    @Implements(AudioEffect.class)
    public static class EffectInControl extends ShadowAudioEffect {
        @Implementation
        protected boolean native_hasControl() {
            // Always reports control, whatever the session.
            return true;
        }
    }

    @Implements(BassBoost.class)
    public static class BassBoostInControl extends EffectInControl {}

    @Implements(Virtualizer.class)
    public static class VirtualizerInControl extends EffectInControl {}

    // Replaced by restartMain, so every use calls get() on the current controller.
    private ActivityController<AndroidActivity> main;
    private ActivityController<FX> fx;
    private Switch balance, bass, virtualizer;
    private SeekBar balanceBar, bassBar, virtualizerBar;
    private Spinner mode;

    @Before
    public void startMainScreen() throws Exception {
        main = AppHost.start(new File("stubs/sample-tracks.tsv"));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the main screen's FX label and opens the screen it starts. */
    private FX openFx() {
        AndroidActivity.fxLabel.performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // Builds FX from the intent that the label click recorded, then gives it 100 ms of
        // simulated time before its views are read.
        fx = Robolectric.buildActivity(FX.class, started).setup();
        idle(100);
        FX screen = fx.get();
        balance = screen.findViewById(R.id.enabled2);
        bass = screen.findViewById(R.id.enabled2a);
        virtualizer = screen.findViewById(R.id.enabled3);
        balanceBar = screen.findViewById(R.id.seekB);
        bassBar = screen.findViewById(R.id.seekBB);
        virtualizerBar = screen.findViewById(R.id.seek1);
        mode = screen.findViewById(R.id.spinner1);
        return screen;
    }

    private void closeFx() {
        // The full teardown is run before any check that reads the saved settings from a new
        // screen.
        fx.pause().stop().destroy();
    }

    /** Leaves the main screen and starts it again, as the balance toast asks. */
    private void restartMain() {
        main.pause().stop().destroy();
        // A new main activity is started with ACTION_MAIN and given two simulated seconds, so its
        // players are set up again with the saved pan.
        main = Robolectric.buildActivity(AndroidActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle(2000);
    }

    private void assertPan(float left, float right) {
        // Both the primary and the secondary player must carry the same left and right volumes,
        // within 0.001.
        for (MediaPlayer player : new MediaPlayer[] {AndroidActivity.getPrimaryPlayer(main.get()),
                AndroidActivity.getSecondaryPlayer(main.get())}) {
            assertEquals(left, shadowOf(player).getLeftVolume(), 0.001f);
            assertEquals(right, shadowOf(player).getRightVolume(), 0.001f);
        }
    }

    /** The value the effect holds for a parameter (two-byte values read as short). */
    private static int param(AudioEffect effect, int param) {
        byte[] value = new byte[4];
        effect.getParameter(param, value);
        // Reads the first two bytes as a little-endian short: the low byte unsigned and the high
        // byte with its sign. For example, 700 is stored as 0xBC, 0x02, and 0xBC | 0x0200 = 700.
        return (value[0] & 0xff) | (value[1] << 8);
    }

    @Test
    public void balanceMovesTheSoundOnBothPlayersAndOffCentresIt() {
        openFx();
        assertFalse(balanceBar.isEnabled());
        balance.performClick();
        assertTrue(balanceBar.isEnabled());
        balanceBar.setProgress(4);
        closeFx();
        restartMain();
        // Progress 4 is six steps left of the centre, 10, so the right side drops to 1 - 6/10 =
        // 0.4 and the left stays at 1.
        assertPan(1.0f, 0.4f);

        // Straight past the centre: the right side comes back up.
        openFx();
        balanceBar.setProgress(15);
        closeFx();
        restartMain();
        // Progress 15 is five steps right of the centre, so the left side drops to 0.5.
        assertPan(0.5f, 1.0f);

        openFx();
        balance.performClick();
        // Switching balance off puts the bar back at the centre and disables it.
        assertEquals(10, balanceBar.getProgress());
        assertFalse(balanceBar.isEnabled());
        SharedPreferences prefs = AndroidActivity.getPrefs(main.get());
        assertEquals(1.0f, prefs.getFloat("panL", 0), 0.001f);
        assertEquals(1.0f, prefs.getFloat("panR", 0), 0.001f);
        // The stored pan is reset to 1.0 on both sides and the switch state is saved as off.
        assertFalse(prefs.getBoolean("checked1", true));
    }

    @Test
    public void bassBoostAndVirtualizerSwitchSetStrengthAndMode() {
        FX screen = openFx();
        bass.performClick();
        bassBar.setProgress(7);
        assertTrue(AndroidActivity.bassBoost.getEnabled());
        // A bass bar value of 7 becomes a strength of 700, and the label shows 7dB.
        assertEquals(700, param(AndroidActivity.bassBoost, BassBoost.PARAM_STRENGTH));
        assertEquals("7dB", ((TextView) screen.findViewById(R.id.text1)).getText().toString());

        virtualizer.performClick();
        virtualizerBar.setProgress(5);
        assertTrue(AndroidActivity.virtualizer.getEnabled());
        assertEquals(500, param(AndroidActivity.virtualizer, Virtualizer.PARAM_STRENGTH));
        // The forced mode is held as the output device: 8 wired headphones, 2 speaker, 0 none (auto).
        int[][] modes = {{1, 8}, {2, 2}, {0, 0}};
        for (int[] m : modes) {
            // Each selection is given 100 ms so the spinner's callback runs before the mode is
            // read.
            mode.setSelection(m[0]);
            idle(100);
            assertEquals(m[1], param(AndroidActivity.virtualizer, Virtualizer.PARAM_FORCE_VIRTUALIZATION_MODE));
        }

        bass.performClick();
        virtualizer.performClick();
        assertFalse(AndroidActivity.bassBoost.getEnabled());
        assertFalse(AndroidActivity.virtualizer.getEnabled());
        assertEquals(0, bassBar.getProgress());
        assertEquals(0, virtualizerBar.getProgress());
        // Switching the effects off zeroes both bars and disables the mode spinner.
        assertFalse(mode.isEnabled());
    }

    @Test
    public void settingsAreShownAgainOnReopenAndTheFxLabelFollowsThem() {
        openFx();
        balance.performClick();
        balanceBar.setProgress(6);
        bass.performClick();
        bassBar.setProgress(3);
        virtualizer.performClick();
        virtualizerBar.setProgress(9);
        mode.setSelection(2);
        idle(100);
        closeFx();
        int pressed = main.get().getColor(R.color.eq_text_pressed);
        // While any effect is on, the main screen's FX label uses the pressed colour.
        assertEquals(pressed, AndroidActivity.fxLabel.getCurrentTextColor());

        openFx();
        assertTrue(balance.isChecked() && bass.isChecked() && virtualizer.isChecked());
        assertEquals(6, balanceBar.getProgress());
        assertEquals(3, bassBar.getProgress());
        assertEquals(9, virtualizerBar.getProgress());
        // Spinner position 2, chosen above, comes back as "Speakers".
        assertEquals("Speakers", mode.getSelectedItem());

        balance.performClick();
        bass.performClick();
        virtualizer.performClick();
        closeFx();
        // With all three effects off, the FX label goes back to white.
        assertEquals(main.get().getColor(R.color.white), AndroidActivity.fxLabel.getCurrentTextColor());
    }
}
