/*
 * Robolectric tests of the equalizer screen. Each test starts the main screen with sample tracks,
 * opens EQ through its EQ button and switches the equalizer on. The helpers map fader indexes to
 * seek bars, read the ten band positions (0 to 30, with 15 at the centre), touch a fader at the
 * height of a position, pick preset rows and read the levels applied to the shared
 * AndroidActivity.equalizer. The tests cover presets, fader modes, step buttons, the scale,
 * bypass, metering, the microphone permission and preset files.
 */
package com.lanrodex.reeqplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrodex.reeqplayer.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EqTest {

    /**
     * Indexes 0 to 9 are the ten band faders and index 10 (seek0) is the gain fader, which
     * positions() leaves out.
     */
    private static final int[] FADERS = {R.id.seek1, R.id.seek2, R.id.seek3, R.id.seek4, R.id.seek5,
            R.id.seek6, R.id.seek7, R.id.seek8, R.id.seek9, R.id.seek10, R.id.seek0};
    /**
     * Every band at 15, the centre position that stands for 0 dB.
     */
    private static final int[] FLAT = {15, 15, 15, 15, 15, 15, 15, 15, 15, 15};
    /**
     * The positions expected after picking preset row 6, "ROCK".
     */
    private static final int[] ROCK = {15, 15, 15, 15, 15, 15, 21, 24, 26, 18};

    private AndroidActivity main;
    private Intent started;
    /**
     * Kept so that a test can send a configuration change to the same EQ instance.
     */
    private ActivityController<EQ> eqController;
    private EQ eq;
    private ListView presets;

    /** Opens EQ from the main screen's EQ button and switches the equalizer on. */
    @Before
    public void openAndEnable() throws Exception {
        // start returns the main screen's controller; get gives the activity that the EQ button
        // belongs to.
        main = AppHost.start(new File("stubs/sample-tracks.tsv")).get();
        eq = openFromMainScreen();
        presets = eq.findViewById(R.id.lvEQ);
        eq.findViewById(R.id.enabled).performClick();
        // Runs the tasks that the switch posted, so the tests begin with the equalizer on.
        idle(0);
    }

    private EQ openFromMainScreen() {
        // The click only records the started intent; the EQ activity is then built from that same
        // intent.
        AndroidActivity.eqButton.performClick();
        started = shadowOf(main).getNextStartedActivity();
        eqController = Robolectric.buildActivity(EQ.class, started).setup();
        // Gives EQ's delayed startup work a simulated second on the main looper before any test
        // reads the screen.
        idle(1000);
        return eqController.get();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that comes due, so delayed
        // and repeating work is under the test's control.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SeekBar fader(int i) {
        return eq.findViewById(FADERS[i]);
    }

    private int[] positions() {
        // Only the ten bands are read; the gain fader at index 10 is not included.
        int[] p = new int[10];
        for (int i = 0; i < 10; i++) p[i] = fader(i).getProgress();
        return p;
    }

    private String text(int id) {
        return ((TextView) eq.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        eq.findViewById(id).performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Touches the fader at the height of the position and lets go. */
    private void drag(int i, int position) {
        SeekBar f = fader(i);
        // Treats the fader as vertical with position 30 at the top and aims at the middle of the
        // slice for the position; for example, position 21 on a fader 300 pixels high gives 300 ×
        // 8.5 / 30 = 85.
        float y = f.getHeight() * (30 - position - 0.5f) / 30f;
        touch(f, MotionEvent.ACTION_DOWN, 5, y);
        // Down and up at the same point with no move in between, so the fader jumps straight to
        // that position.
        touch(f, MotionEvent.ACTION_UP, 5, y);
    }

    private void pick(int row) {
        // Clicks with no view and uses the row index as the row id.
        presets.performItemClick(null, row, row);
    }

    private short band(int b) {
        // Reads the level the equalizer holds for band b, in millibels.
        return AndroidActivity.equalizer.getBandLevel((short) b);
    }

    private void longPressMenu(int row, int item) {
        // getChildAt counts visible children, so it matches the row position only while the list
        // is scrolled to the top.
        presets.getChildAt(row).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's menu listener directly with the chosen item, so no menu is drawn.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void eqButtonOpensTheEqualizerScreen() {
        assertEquals(EQ.class.getName(), started.getComponent().getClassName());
        // 25 preset rows: the custom slots come first (row 0 is "Custom 1") and ROCK is at row 6.
        assertEquals(25, presets.getCount());
        assertEquals("Custom 1", presets.getItemAtPosition(0));
        assertEquals("ROCK", presets.getItemAtPosition(6));
        // freq1 labels the first band and freq0 labels the gain fader.
        assertEquals("32", text(R.id.freq1));
        assertEquals("GAIN", text(R.id.freq0));
        assertArrayEquals(FLAT, positions());
    }

    @Test
    public void enableSwitchTurnsTheEqualizerOnAndOffAndTheMainButtonFollows() {
        assertTrue(AndroidActivity.equalizer.getEnabled());
        assertTrue(fader(0).isEnabled());
        eq.findViewById(R.id.enabled).performClick();
        assertFalse(AndroidActivity.equalizer.getEnabled());
        assertFalse(fader(0).isEnabled());
        eq.onBackPressed();
        // With the equalizer off, returning to the main screen tints the EQ button white.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP),
                AndroidActivity.eqButton.getColorFilter());

        eq = openFromMainScreen();
        CheckBox enabled = eq.findViewById(R.id.enabled);
        // The reopened screen shows the switch as unchecked, so the off state carries over between
        // openings.
        assertFalse(enabled.isChecked());
        enabled.performClick();
        assertTrue(AndroidActivity.equalizer.getEnabled());
        eq.onBackPressed();
        assertEquals(new PorterDuffColorFilter(eq.getColor(R.color.eq_text_pressed), PorterDuff.Mode.SRC_ATOP),
                AndroidActivity.eqButton.getColorFilter());
    }

    @Test
    public void rotationWithIsRotateKeepsTheScreenAndItsLevels() {
        // commit writes the preference at once, so the EQ screen opened next reads isRotate as
        // true.
        AndroidActivity.getPrefs(main).edit().putBoolean("isRotate", true).commit();
        eq.onBackPressed();
        eq = openFromMainScreen();
        presets = eq.findViewById(R.id.lvEQ);
        pick(6);

        RuntimeEnvironment.setQualifiers("+land");
        eqController.configurationChange();
        idle(300);
        // The same instance after the rotation shows the screen was not recreated, so the loaded
        // preset and its levels survive.
        assertSame(eq, eqController.get());
        assertArrayEquals(ROCK, positions());
        assertEquals("Preset: ROCK", text(R.id.currPreset));
        assertTrue(band(4) > 0);
    }

    @Test
    public void bandAndGainFadersChangeTheLevelsShownAndApplied() {
        drag(0, 21);
        // Position 21 is six above the centre of 15, so lvl1, the label for fader 0, shows "6".
        assertEquals("6", text(R.id.lvl1));
        // 600 on fader 0, weighted by 1 + 5/12, over the 15 dB divisor 2.2
        assertEquals(387, band(0));

        drag(10, 20);
        // Gain position 20 is five above the centre; the enhancer is switched on with 5 dB as 500
        // mB.
        assertEquals("5", text(R.id.lvl0));
        assertTrue(AndroidActivity.loudnessEnhancer.getEnabled());
        assertEquals(500f, AndroidActivity.loudnessEnhancer.getTargetGain(), 0f);
    }

    @Test
    public void builtInAndCustomPresetsLoadAndKeepLevels() {
        pick(6);
        assertArrayEquals(ROCK, positions());
        assertEquals("Preset: ROCK", text(R.id.currPreset));
        // lvl9 belongs to fader 8: 26 - 15 = 11.
        assertEquals("11", text(R.id.lvl9));
        // Fader 4 stays at 15 in ROCK, so the level on band 4 must come from the neighbouring
        // faders.
        assertTrue(band(4) > 0);

        click(R.id.select1);
        // While the button reads SET, picking a custom row shows flat faders; pressing it again
        // brings ROCK back, and reloading row 1 after row 3 then gives ROCK, so row 1 now holds
        // that curve.
        assertEquals("SET", text(R.id.select1));
        pick(1);
        assertArrayEquals(FLAT, positions());
        click(R.id.select1);
        assertArrayEquals(ROCK, positions());
        pick(3);
        pick(1);
        assertArrayEquals(ROCK, positions());

        // Custom 3 keeps its own key set above Android P
        click(R.id.select1);
        pick(2);
        click(R.id.select1);
        pick(3);
        pick(2);
        assertArrayEquals(ROCK, positions());
    }

    @Test
    public void renamingACustomPresetKeepsTheNameAndAnEmptyNameChangesNothing() {
        // Renames row 1 through the long-press popup; the dialog's view is the EditText that holds
        // the new name.
        longPressMenu(1, R.id.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Bass");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Bass", presets.getItemAtPosition(1));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(eq);
        // The name is stored under customSet1, the key for row 1.
        assertEquals("Bass", prefs.getString("customSet1", null));

        longPressMenu(1, R.id.rename);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Bass", presets.getItemAtPosition(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void undoAndRedoAFaderMove() {
        drag(3, 25);
        click(R.id.undo1);
        assertEquals(15, fader(3).getProgress());
        // Undo restores band 1's level as well as the fader's position.
        assertEquals(0, band(1));
        // The button switches its label between UNDO and REDO, so one button does both.
        assertEquals("REDO", text(R.id.undo1));
        click(R.id.undo1);
        assertEquals(25, fader(3).getProgress());
        assertEquals("UNDO", text(R.id.undo1));
    }

    @Test
    public void stepButtonsRaiseLowerSpreadNarrowAndRotateTheCurve() {
        pick(6);
        click(R.id.step1);
        // step1 raises every band by one position and step2 lowers it again.
        assertArrayEquals(new int[]{16, 16, 16, 16, 16, 16, 22, 25, 27, 19}, positions());
        click(R.id.step2);
        assertArrayEquals(ROCK, positions());
        click(R.id.step3);
        // step3 moves only the bands off the centre one further away (21 becomes 22, 18 becomes
        // 19); step4 brings them back.
        assertArrayEquals(new int[]{15, 15, 15, 15, 15, 15, 22, 25, 27, 19}, positions());
        click(R.id.step4);
        assertArrayEquals(ROCK, positions());
        click(R.id.stepL);
        // stepL shifts the curve one band to the left and fills the last band with 15; stepR
        // shifts it back.
        assertArrayEquals(new int[]{15, 15, 15, 15, 15, 21, 24, 26, 18, 15}, positions());
        click(R.id.stepR);
        assertArrayEquals(ROCK, positions());
    }

    @Test
    public void linkSelectiveLinkAndAbsoluteMoveOtherFadersWithTheDraggedOne() {
        click(R.id.link1);
        assertEquals("Mode: LINK", text(R.id.currMode));
        drag(0, 18);
        // In LINK mode every band follows the dragged one.
        assertArrayEquals(new int[]{18, 18, 18, 18, 18, 18, 18, 18, 18, 18}, positions());

        click(R.id.slink1);
        // Between the two slink1 clicks, touches choose faders 2 and 4; dragging fader 2 then
        // moves only those two.
        touch(fader(2), MotionEvent.ACTION_DOWN, 5, 5);
        touch(fader(4), MotionEvent.ACTION_DOWN, 5, 5);
        click(R.id.slink1);
        drag(2, 20);
        assertArrayEquals(new int[]{18, 18, 20, 18, 20, 18, 18, 18, 18, 18}, positions());

        click(R.id.abs1);
        drag(7, 12);
        // In ABS mode all ten bands take the dragged position, while the gain fader stays at 15.
        assertArrayEquals(new int[]{12, 12, 12, 12, 12, 12, 12, 12, 12, 12}, positions());
        assertEquals(15, fader(10).getProgress());
    }

    @Test
    public void chainVariantsLimitHowFarEachNeighbourMayLag() {
        int[] variants = {R.id.gap1, R.id.gap2, R.id.gap3, R.id.gap4, R.id.gap5, R.id.gap6, R.id.gap9};
        int[][] expected = {
                {30, 28, 26, 24, 22, 20, 18, 16, 15, 15},  // +2
                {30, 27, 24, 21, 18, 15, 15, 15, 15, 15},  // +3
                {30, 26, 22, 18, 15, 15, 15, 15, 15, 15},  // +4
                {30, 25, 20, 15, 15, 15, 15, 15, 15, 15},  // +5
                {30, 29, 27, 24, 20, 15, 15, 15, 15, 15},  // increase
                {30, 20, 30, 20, 30, 20, 30, 20, 30, 20},  // alternate
                {30, 27, 24, 21, 24, 27, 30, 27, 24, 21}}; // wave
        // CHAIN mode is chosen once; each loop pass resets to flat and picks one variant before
        // dragging.
        click(R.id.chain1);
        assertEquals("Mode: CHAIN", text(R.id.currMode));
        for (int k = 0; k < variants.length; k++) {
            click(R.id.reset1);
            click(variants[k]);
            drag(0, 30);
            assertArrayEquals("variant " + k, expected[k], positions());
        }
    }

    @Test
    public void autoMovesFadersUntilStoppedAndDrawSetsTheFaderUnderTheFinger() {
        click(R.id.auto1);
        assertEquals("Mode: AUTO", text(R.id.currMode));
        idle(650);
        // After 650 ms of AUTO every band has reached 18.
        assertArrayEquals(new int[]{18, 18, 18, 18, 18, 18, 18, 18, 18, 18}, positions());
        click(R.id.auto1);
        idle(1000);
        // Once AUTO is switched off, another second of idling moves nothing.
        assertArrayEquals(new int[]{18, 18, 18, 18, 18, 18, 18, 18, 18, 18}, positions());

        click(R.id.draw1);
        assertEquals("Mode: DRAW", text(R.id.currMode));
        SeekBar f = fader(4);
        View faders = eq.findViewById(R.id.linear2);
        // In DRAW mode a move on the faders' container sets the fader under the finger; y = 0 is
        // the top, so fader 4 goes to 30.
        touch(faders, MotionEvent.ACTION_MOVE, f.getLeft() + f.getWidth() / 2f, 0);
        assertArrayEquals(new int[]{18, 18, 18, 18, 30, 18, 18, 18, 18, 18}, positions());
        // a swipe past either end of the faders stops at the end of the scale
        assertEquals("15", text(R.id.lvl5));
        // y at 1.2 times the fader height lies below the fader, so fader 4 stops at 0; its label
        // is lvl5 and its level is -1500.
        touch(faders, MotionEvent.ACTION_MOVE, f.getLeft() + f.getWidth() / 2f, f.getHeight() * 1.2f);
        assertEquals(0, f.getProgress());
        assertEquals("-15", text(R.id.lvl5));
        assertEquals(-1500, EQ.getCurrentLevels(eq)[4]);
    }

    @Test
    public void invertMirrorsAndRandomStaysNearTheCentre() {
        pick(6);
        click(R.id.flip1);
        // Invert mirrors each band around 15: 21 becomes 9, 24 becomes 6, 26 becomes 4 and 18
        // becomes 12.
        assertArrayEquals(new int[]{15, 15, 15, 15, 15, 15, 9, 6, 4, 12}, positions());
        click(R.id.rand1);
        // Random is checked only against its range, 10 to 20, since its values are not fixed.
        for (int p : positions()) assertTrue("position " + p, p >= 10 && p <= 20);
    }

    @Test
    public void scaleButtonSwitchesBetween15And5dB() {
        drag(0, 30);
        assertEquals("15", text(R.id.lvl1));
        // Position 30 on the ±15 dB scale shows 15 on lvl1 and gives 966 on band 0.
        assertEquals(966, band(0));
        click(R.id.scale1);
        assertEquals("5", text(R.id.lvl1));
        assertEquals("+5dB", text(R.id.scale1a));
        assertEquals("Scale: +/-5dB", text(R.id.currScale));
        // resent through fader 1, weighted by 1 + 4/12: 2000 / 5
        assertEquals(400, band(0));
        click(R.id.scale1);
        assertEquals("15", text(R.id.lvl1));
        // Back on the ±15 dB scale, band 0 reads 910 rather than the 966 seen before the switch.
        assertEquals(910, band(0));
    }

    @Test
    public void bypassSendsBaseLevelsAndRestoresTheCurve() {
        pick(6);
        short rock = band(4);
        assertTrue(rock > 0);
        click(R.id.bypass1);
        // While bypassed, band 4 is at 0 even though ROCK is still loaded.
        assertEquals(0, band(4));
        assertEquals("Status: BYPASSED", text(R.id.currStatus));
        click(R.id.bypass1);
        // Leaving bypass resends exactly the level band 4 had before.
        assertEquals(rock, band(4));
        assertEquals("Status: ACTIVE", text(R.id.currStatus));
    }

    @Test
    public void meteringShowsPeakAndRmsUntilSwitchedOff() {
        // Opening the screen in the default setup requested no permission.
        assertNull(shadowOf(eq).getLastRequestedPermission());
        Visualizer visualizer = EQ.getVisualizer(eq);
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getPeakRms(Visualizer.MeasurementPeakRms m) {
                // Peak -1234 mB and RMS -2050 mB are shown after a second as whole dB: -12 and
                // -20.
                m.mPeak = -1234;
                m.mRms = -2050;
                return Visualizer.SUCCESS;
            }
        });
        assertEquals("Metering: ON", text(R.id.currMonitor));
        idle(1000);
        assertEquals("Peak -12dB, RMS -20dB", text(R.id.eqPeak));
        click(R.id.monitor1);
        assertEquals("Metering: OFF", text(R.id.currMonitor));
        // When metering is off, the readout shows dashes and the visualizer is disabled.
        assertEquals("- - - - / - - - -", text(R.id.eqPeak));
        assertFalse(visualizer.getEnabled());
    }

    /**
     * The device refuses a Visualizer to an app without the microphone permission, and reports
     * its capture sizes (Robolectric's Visualizer does neither).
     */
    @Implements(Visualizer.class)
    public static class MicrophoneVisualizer extends ShadowVisualizer {
        @Implementation
        protected int native_setup(Object self, int session, int[] id, Parcel source) {
            return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED ? Visualizer.SUCCESS : Visualizer.ERROR;
        }

        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }
    }

    @Test
    @Config(shadows = MicrophoneVisualizer.class)
    public void grantingTheMicrophoneStartsTheWaveform() {
        // With the permission denied, opening EQ asks for it with request code 101 and leaves the
        // visualizer null.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        eq = openFromMainScreen();
        assertEquals(101, shadowOf(eq).getLastRequestedPermission().requestCode);
        assertNull(EQ.getVisualizer(eq));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission result is delivered by hand, which is the call that makes EQ create the
        // Visualizer and switch metering on.
        eq.onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Metering: ON", text(R.id.currMonitor));
        ShadowVisualizer visualizer = shadowOf(EQ.getVisualizer(eq));
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] wave) {
                // Alternating samples give a waveform of constant shape, so only the number of
                // lines drawn matters.
                for (int i = 0; i < wave.length; i++) wave[i] = (byte) (i % 2 == 0 ? 0x20 : 0xE0);
                return Visualizer.SUCCESS;
            }
        });
        View view = eq.findViewById(R.id.myvisualizerpeakview);
        assertEquals(0, drawnLines(view));
        visualizer.triggerDataCapture();
        // one line between each two samples of the largest capture size
        assertEquals(1023, drawnLines(view));
    }

    private static int drawnLines(View view) {
        final int[] lines = {0};
        view.draw(new Canvas() {
            @Override
            public void drawLines(float[] points, int offset, int count, Paint paint) {
                // In drawLines, count is a number of floats and each line takes four, so count / 4
                // is the number of lines. Other draw calls are not counted.
                lines[0] += count / 4;
            }
        });
        return lines[0];
    }

    @Test
    public void presetSavedToAFileLoadsBackThroughThePicker() throws Exception {
        // Row 1 is Custom 2; fader 0 is set to 25 before the curve is saved from that row's popup.
        pick(1);
        drag(0, 25);
        longPressMenu(1, R.id.save);
        File file = new File(eq.getExternalFilesDir(null), "Custom 2.txt");
        // The file holds eleven bytes: the ten band positions followed by the gain position.
        assertArrayEquals(new byte[]{25, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15}, Files.readAllBytes(file.toPath()));

        longPressMenu(2, R.id.read);
        // Opening the file picker from row 2 (Custom 3) does not change the faders by itself.
        assertArrayEquals(FLAT, positions());
        ListView picker = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Custom 2.txt", picker.getItemAtPosition(0));
        picker.performItemClick(null, 0, 0);
        assertEquals("Settings applied\nSUCCESS", ShadowToast.getTextOfLatestToast());
        pick(3);
        pick(2);
        // The chosen file is stored into Custom 3: after picking row 3 and then row 2 again, band
        // 0 is back at 25.
        assertArrayEquals(new int[]{25, 15, 15, 15, 15, 15, 15, 15, 15, 15}, positions());
    }

    @Test
    public void aPresetFileThatCannotBeReadLeavesTheLevels() throws Exception {
        File gone = new File(eq.getExternalFilesDir(null), "Gone.txt");
        Files.write(gone.toPath(), new byte[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 15});
        longPressMenu(2, R.id.read);
        ListView picker = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The file is deleted after the picker has listed it but before it is chosen, so opening
        // it fails.
        assertTrue(gone.delete());
        picker.performItemClick(null, 0, 0);
        assertEquals("Failed to open file\nERROR", ShadowToast.getTextOfLatestToast());
        // After the failure the flat levels are left as they were.
        assertArrayEquals(FLAT, positions());
    }
}
