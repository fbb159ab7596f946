/*
 * Runs an equalizer screen whose ten band faders and one gain fader drive AndroidActivity's shared
 * equalizer and loudness enhancer. Each fader is a SeekBar with positions 0 to 30 and center 15.
 * Every fader move ends in onProgressChanged, whether it comes from a drag, a button, a preset or
 * another fader. There the position becomes an offset from -1500 to 1500, and band faders go
 * through setBandGain, which weights two neighbouring faders into one engine band. Mode flags
 * (link, selective link, absolute, chain, auto, draw, suspend) decide how a user drag carries
 * other faders along, using each fader's secondary progress as the last-seen reference. Presets
 * live in SharedPreferences under a row prefix plus fader index, with built-in tables as
 * fallbacks, and undo keeps one snapshot plus one redo. View fields are filled through the static
 * setters by helper classes after a delayed setup task, so handlers that touch views rely on those
 * having run first.
 */
package com.lanrodex.reeqplayer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import unnamed.EqAnimator;
import unnamed.DismissListener;
import unnamed.PortraitFaderResizeTask;
import unnamed.LandscapeFaderResizeTask;
import unnamed.DataWarningDoneListener;
import unnamed.PresetOverwriteListener;
import unnamed.CancelDialogListener;
import unnamed.PresetLoadListener;
import unnamed.DismissDialogListener;
import unnamed.VisualizerCaptureListener;
import unnamed.PeakMeterUpdater;
import unnamed.UiSetupTask;
import unnamed.PresetMenuItemListener;
import unnamed.LevelSliderTouchListener;
import unnamed.SelectToggleTouchListener;
import unnamed.ScrollTouchListener;
import unnamed.ForwardTouchListener;
import unnamed.RenamePresetClickListener;
import unnamed.PresetListAdapter;

/**
 * Serves as the listener for button clicks, preset list taps and long presses, the enable box and
 * every fader. onClick and onProgressChanged tell the source apart by comparing the view with the
 * stored fields, so a view is only handled once its field has been assigned through its setter.
 */
public class EQ extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemLongClickListener{

    /**
     * Peak meter view looked up in setupVisualizer. It stays null until the record permission
     * leads to a Visualizer, and helpers reach it through getVisualizerView.
     */
    private VisualizerView2 visualizerView = null;
    /**
     * Per-band base level that each fader offset is added to before it reaches the engine, and
     * that bypass and applyBaseLevels send on their own. Being static, it is shared by every
     * instance of this activity.
     */
    private static short[] baseBandLevels = new short[10];
    /**
     * Row of the preset list last applied: rows 0 to 5 are custom, 6 and up are built in. Reset
     * uses it to choose between flat levels and a table, and onItemClick reads it as the undo
     * target before replacing it.
     */
    private int currentPreset = 0;
    private Handler handler = new Handler();
    /**
     * Last level handed to setBandGain for each fader, indexed by fader. It stays null until
     * setBandGains supplies an array. getBandGain reads a null array or a null entry as 0, but
     * setBandGain writes into the array, so it must be in place before any fader reports.
     */
    private Integer[] bandGains = null;
    /**
     * Level last sent for each fader. Band entries hold base plus offset, and index 10 holds the
     * raw gain offset. The scale and bypass buttons resend bands from here, and onDestroy saves
     * it.
     */
    private int[] currentLevels = new int[11];
    /**
     * Fader positions as last reported to onProgressChanged. Undo, redo, GET and the preset click
     * snapshot all copy from here rather than reading the SeekBars.
     */
    private int[] sliderPositions = new int[11]; // 0 - 15 - 30
    private int[] undoLevels = new int[11];      // 0 - 15 - 30
    /**
     * 0 while the undo button offers UNDO, 1 after an undo so that the next press restores the
     * redo snapshot. saveUndoSnapshot and a preset click set it back to 0.
     */
    private int undoState = 0;
    /**
     * Preset rows that pair with undoLevels and redoLevels; restoreSnapshot brings each row back
     * together with its levels.
     */
    private int undoPreset = 0;
    private int redoPreset = 0;
    private int[] redoLevels = new int[11];      // 0 - 15 - 30

    /**
     * Direction of the last raise, lower or rotate press, read by the auto animator through the
     * accessors. Each of those four buttons leaves exactly one of the four flags true.
     */
    private boolean upDirection = true;
    private boolean downDirection = false;
    private boolean rotateRight = false;
    private boolean rotateLeft = false;

    /**
     * Step spacing for chain mode: chainOffsetK is how far a fader K places from the dragged one
     * may sit from it. The chain pattern buttons rewrite all nine, and these defaults equal the +5
     * pattern. Chain type 2 also reads chainOffset4 to pick how many neighbours are held about the
     * center.
     */
    private int chainOffset1 = 5;
    private int chainOffset2 = 10;
    private int chainOffset3 = 15;
    private int chainOffset4 = 20;
    private int chainOffset5 = 25;
    private int chainOffset6 = 30;
    private int chainOffset7 = 35;
    private int chainOffset8 = 40;
    private int chainOffset9 = 45;

    /**
     * Interaction mode flags. Each mode handler in onClick sets its own flag and clears the
     * others. onProgressChanged tests them in the order selective link, link, absolute, chain, so
     * only the first true one acts on a drag. suspendMode starts true, matching the default of the
     * saved isSUS flag.
     */
    private boolean autoMode = false;
    private boolean suspendMode = true;
    private boolean linkMode = false;
    private boolean selectiveLinkMode = false;
    /**
     * True while the user is marking faders for selective link. The second press on the selective
     * link button turns marking into linking by setting selectiveLinkMode.
     */
    private boolean selectiveLinkActive = false;
    private boolean chainMode = false;
    /**
     * False for chain type 1, where neighbours only trail within their offsets. True for type 2,
     * where the nearest neighbours are also held at a fixed distance on their side of center.
     */
    private boolean chainType2 = false;
    private boolean absoluteMode = false;
    private boolean touchActive = false;
    private boolean metering = false;
    private boolean bypassed = false;
    /**
     * Divisor for the dB readout under each band fader: 100 on the ±15 dB scale, 300 on the ±5 dB
     * scale. It is saved as currScale, and a saved 300 makes startup press the scale button once.
     */
    private int scaleValue = 100;
    /**
     * Divisor applied to each pair sum before it goes to the equalizer. The scale button tests it
     * against 2.2 by equality, so it should only ever hold the literals 2.2 or 5.
     */
    private double scaleFactor = 2.2;
    /**
     * Number of band faders. The fader at index 10 is the gain fader and is handled apart from the
     * bands.
     */
    private int bandCount = 10;

    /**
     * Container of the faders. Draw mode puts its touch listener here, the other mode buttons
     * clear it, and resizeFaders measures its height.
     */
    private RelativeLayout fadersLayout = null;
    private RelativeLayout rootLayout = null;
    /**
     * Created in onRequestPermissionsResult on audio session 0, and released and cleared in
     * onDestroy. While it is null, metering cannot start.
     */
    private Visualizer visualizer = null;
    private ImageView chainTypeIcon = null;
    /**
     * prefsEditor is a shared field that many methods replace with a fresh edit(). Each writer
     * takes its own editor and applies it before handing control to another writer.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * Public and static, so it is assigned from outside this class and shared by every instance.
     * Checked-row positions from it name the preference keys that levels are saved under.
     */
    public static ListView presetList = null;
    private CheckBox enableCheckBox = null;
    private TextView linkButton = null;
    private TextView chain3Button = null;
    private TextView chain4Button = null;
    private TextView chain5Button = null;
    private TextView chain2Button = null;
    private TextView chainIncreaseButton = null;
    private TextView chainAlternateButton = null;
    private TextView chainWaveButton = null;
    private TextView chainModeButton = null;
    private TextView linkAllButton = null;
    private TextView selectiveLinkButton = null;
    private TextView clearSelectionButton = null;
    private TextView absoluteButton = null;
    private TextView suspendButton = null;

    private TextView getSetButton = null;
    private TextView bypassButton = null;
    private TextView scaleButton = null;
    private TextView resetButton = null;
    private TextView statusLabel = null;
    private TextView modeLabel = null;
    private TextView scaleLabel = null;
    private TextView meteringLabel = null;
    private TextView presetLabel = null;
    private TextView undoButton = null;
    private TextView drawButton = null;
    private TextView meterToggle = null;
    private TextView meterReadout = null;
    private TextView randomButton = null;
    private TextView invertButton = null;
    private ImageButton lowerButton = null;
    private ImageButton raiseButton = null;
    private ImageButton compressButton = null;
    private ImageButton expandButton = null;
    private ImageButton rotateRightButton = null;
    private ImageButton rotateLeftButton = null;
    private TextView autoButton = null;
    private TextView plusDbLabel = null;
    private TextView minusDbLabel = null;
    /**
     * Readouts, labels and SeekBars indexed like bandLabels; index 10 is the gain fader in all
     * three arrays.
     */
    private TextView[] faderNames = new TextView[11];
    private TextView[] faderValues = new TextView[11];
    private SeekBar[] faders = new SeekBar[11];

    /**
     * Labels for the eleven faders in index order, the last one for the gain fader. Helpers reach
     * them through getBandLabels.
     */
    private final String[] bandLabels = {"32", "64", "130", "270", "650", "1k", "2k", "4k", "8k", "16k", "GAIN"};
    /**
     * Twenty-five row titles in the order that onItemClick's cases expect: six custom slots, then
     * one built-in preset per level table.
     */
    public final String[] presetTitles = {"Custom 1", "Custom 2", "Custom 3", "Custom 4", "Custom 5", "Custom 6", "Rock", "Pop", "RnB", "Classic",
            "Electro", "Dance", "Club", "Acoustic", "Drums", "Vocals", "Deep", "Smooth", "Presence", "Enhance", "Crunch", "FAT", "HighCut Filter",
            "Roll Highs", "LowCut Filter" };

    /**
     * Raw list of the row names shown by the preset list. Labels and toasts index into it, and
     * helpers reach it through getPresetNames. onItemClick ignores rows at or past its size.
     */
    private ArrayList presetNames = new ArrayList();
    /**
     * Built-in preset positions, eleven per table: ten band faders, then the gain fader, which is
     * 15 in every table. Each value maps to an offset of position × 100 − 1500, so Rock's 26 on
     * the 8k fader becomes +1100 before pairing. onItemClick uses a table only for faders that
     * have nothing saved, and reset reapplies the whole table.
     */
    private final int[] rockLevels = {15, 15, 15, 15, 15, 15, 21, 24, 26, 18, 15};
    private final int[] popLevels = {15, 15, 15, 15, 15, 16, 18, 16, 14, 11, 15};
    private final int[] rnbLevels = {16, 17, 15, 15, 11, 15, 15, 19, 21, 19, 15};
    private final int[] classicLevels = {12, 13, 14, 15, 15, 16, 13, 11, 7, 13, 15};
    private final int[] electroLevels = {16, 17, 15, 15, 15, 15, 21, 20, 19, 19, 15};
    private final int[] danceLevels = {17, 16, 15, 15, 12, 10, 12, 15, 18, 20, 15};
    private final int[] clubLevels = {17, 16, 15, 15, 13, 15, 13, 11, 11, 13, 15};
    private final int[] acousticLevels = {15, 14, 13, 12, 13, 17, 20, 22, 23, 22, 15};
    private final int[] drumsLevels = {11, 12, 13, 14, 14, 17, 17, 14, 14, 14, 15};
    private final int[] vocalsLevels = {9, 9, 9, 13, 15, 20, 24, 24, 17, 15, 15};
    private final int[] deepLevels = {20, 19, 17, 16, 15, 15, 14, 13, 11, 10, 15};
    private final int[] smoothLevels = {15, 16, 17, 16, 15, 15, 14, 14, 12, 12, 15};
    private final int[] presenceLevels = {15, 15, 15, 15, 15, 17, 21, 22, 21, 17, 15};
    private final int[] enhanceLevels = {15, 15, 15, 15, 15, 15, 17, 19, 21, 23, 15};
    private final int[] crunchLevels = {15, 15, 15, 14, 14, 16, 22, 21, 18, 17, 15};
    private final int[] fatLevels = {15, 15, 21, 27, 16, 16, 16, 15, 15, 17, 15};
    private final int[] highCutLevels = {15, 15, 15, 15, 15, 15, 15, 15, 12, 3, 15};
    private final int[] rollHighsLevels = {15, 15, 15, 15, 15, 15, 15, 13, 11, 9, 15};
    private final int[] lowCutLevels = {3, 12, 15, 15, 15, 15, 15, 15, 15, 15, 15};

    /**
     * Repeating tasks posted on handler. They stop when removeCallbacks takes them off the queue,
     * which the auto and suspend buttons, undo, disableControls and applyBaseLevels do for
     * autoTicker. Removing before posting, as the buttons do, leaves a single pending run.
     */
    private Runnable autoTicker = new EqAnimator(this);
    private Runnable meterTicker = new PeakMeterUpdater(this);

    /**
     * Requests the record permission that the Visualizer needs, sizes the root layout, then defers
     * the rest of the setup. None of the view fields are assigned here, so anything that touches
     * them must wait for the delayed task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eq2);
        // Request code 101 is matched in onRequestPermissionsResult, which creates the Visualizer
        // once the grant arrives. A permission that is already granted skips the request.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_DENIED)
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 101);
        rootLayout =  (RelativeLayout) findViewById(R.id.eq_layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // isInMultiWindowMode needs API 24, hence the strict test above M. In a split window the
        // layout width follows the longer side of the real display rather than the window.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M && isInMultiWindowMode()){
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getRealSize(size);
            int width = size.x;
            int height = size.y;
            if(width > height){
                // For a 2400 × 1080 display, either orientation gives 2400 / 1.1 ≈ 2181.8, cast
                // down to 2181 pixels.
                rootLayout.getLayoutParams().width = (int) (width/1.1);
            }else rootLayout.getLayoutParams().width = (int) (height/1.1);
        } else rootLayout.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        // Runs UiSetupTask half a second later on the main thread, through the same handler the
        // tickers use.
        handler.postDelayed(new UiSetupTask(this), 500);
    }

    /**
     * Reapplies saved startup settings once the views exist. Helpers reach it through
     * invokeRestoreStartupState.
     */
    private void restoreStartupState(){

        // The scale starts at ±15 dB with factor 2.2, so one press is enough to reach the saved ±5
        // dB value of 300.
        if(prefs.getInt("currScale", 100) == 300) scaleButton.callOnClick();
        // CompoundButton reports only a real change of state, so setting a box to the state it
        // already has reaches no listener. disableControls is therefore called directly for the
        // unchecked case, while checking the box goes through onCheckedChanged when this activity
        // is its listener.
        if(prefs.getBoolean("checked", false)) enableCheckBox.setChecked(true);
        else {
            enableCheckBox.setChecked(false);
            disableControls();
        }
    }

    /**
     * Greys out every control and turns metering and the chain controls off. It then returns the
     * engine to the base levels, keeps the previous positions for undo, and records the mode for
     * the next start.
     */
    private void disableControls(){

        presetList.setEnabled(false);
        // A fresh adapter makes the rows redraw against the list's new enabled state.
        presetList.setAdapter(new PresetListAdapter(this, presetNames));

        undoButton.setEnabled(false);
        meterToggle.setEnabled(false);
        meterReadout.setEnabled(false);
        // callOnClick runs the toggle's handler even though the toggle was just disabled, because
        // it does not check the enabled state. This way metering is switched off instead of being
        // left running behind disabled controls.
        if(metering) meterToggle.callOnClick();
        scaleButton.setEnabled(false);
        plusDbLabel.setEnabled(false);
        minusDbLabel.setEnabled(false);
        resetButton.setEnabled(false);
        linkButton.setEnabled(false);
        getSetButton.setVisibility(View.VISIBLE);
        getSetButton.setText("GET");
        getSetButton.setSelected(false);
        getSetButton.setEnabled(false);
        bypassButton.setEnabled(false);
        randomButton.setEnabled(false);
        invertButton.setEnabled(false);
        raiseButton.setEnabled(false);
        lowerButton.setEnabled(false);
        compressButton.setEnabled(false);
        expandButton.setEnabled(false);
        rotateRightButton.setEnabled(false);
        rotateLeftButton.setEnabled(false);
        drawButton.setEnabled(false);
        autoButton.setEnabled(false);
        linkAllButton.setEnabled(false);
        selectiveLinkButton.setEnabled(false);
        clearSelectionButton.setEnabled(false);
        chainModeButton.setEnabled(false);
        // Toggles only when the chain buttons are currently enabled, so here it turns them off and
        // never on.
        if(chain2Button.isEnabled()) toggleChainControls();
        absoluteButton.setEnabled(false);
        suspendButton.setEnabled(false);

        raiseButton.setAlpha(0.3f);
        lowerButton.setAlpha(0.3f);
        compressButton.setAlpha(0.3f);
        expandButton.setAlpha(0.3f);
        rotateRightButton.setAlpha(0.3f);
        rotateLeftButton.setAlpha(0.3f);

        statusLabel.setVisibility(View.GONE);
        modeLabel.setVisibility(View.GONE);
        scaleLabel.setVisibility(View.GONE);
        meteringLabel.setVisibility(View.GONE);
        presetLabel.setVisibility(View.GONE);

        handler.removeCallbacks(autoTicker);
        for (int i = 0; i < 11; i++) {
            faderValues[i].setEnabled(false);
            faderNames[i].setEnabled(false);
            faders[i].setEnabled(false);
        }
        // The snapshot is taken before the faders are reset, so undo can bring back the levels
        // that were active. saveSuspendFlag then records whether chain mode was on.
        saveUndoSnapshot();
        applyBaseLevels();
        saveSuspendFlag();


    }

    /**
     * Stores isSUS as true unless chain mode is on. restoreModeState reads it back with a default
     * of true to choose between suspend and chain.
     */
    private void saveSuspendFlag(){
        prefsEditor = prefs.edit();
        if(!chainMode){ prefsEditor.putBoolean("isSUS", true); }
        else prefsEditor.putBoolean("isSUS", false);
        prefsEditor.apply();

    }

    /**
     * Counterpart of disableControls. The clear-selection button stays disabled here because only
     * the selective link flow enables it. Once the controls are back, it replays the last preset,
     * toggles metering and restores the saved mode.
     */
    private void enableControls(){

        presetList.setEnabled(true);
        presetList.setAdapter(new PresetListAdapter(this, presetNames));
        undoButton.setEnabled(true);
        meterToggle.setEnabled(true);
        meterReadout.setEnabled(true);
        scaleButton.setEnabled(true);
        plusDbLabel.setEnabled(true);
        minusDbLabel.setEnabled(true);
        resetButton.setEnabled(true);
        linkButton.setEnabled(true);
        getSetButton.setEnabled(true);
        invertButton.setEnabled(true);
        bypassButton.setEnabled(true);
        randomButton.setEnabled(true);
        raiseButton.setEnabled(true);
        lowerButton.setEnabled(true);
        compressButton.setEnabled(true);
        expandButton.setEnabled(true);
        rotateRightButton.setEnabled(true);
        rotateLeftButton.setEnabled(true);
        drawButton.setEnabled(true);
        autoButton.setEnabled(true);
        linkAllButton.setEnabled(true);
        selectiveLinkButton.setEnabled(true);
        chainModeButton.setEnabled(true);

        raiseButton.setAlpha(1.0f);
        lowerButton.setAlpha(1.0f);
        compressButton.setAlpha(1.0f);
        expandButton.setAlpha(1.0f);
        rotateRightButton.setAlpha(1.0f);
        rotateLeftButton.setAlpha(1.0f);

        absoluteButton.setEnabled(true);
        suspendButton.setEnabled(true);
        statusLabel.setVisibility(View.VISIBLE);
        modeLabel.setVisibility(View.VISIBLE);
        scaleLabel.setVisibility(View.VISIBLE);
        meteringLabel.setVisibility(View.VISIBLE);
        presetLabel.setVisibility(View.VISIBLE);

        for (int i = 0; i < 11; i++) {
            faderValues[i].setEnabled(true);
            faderNames[i].setEnabled(true);
            faders[i].setEnabled(true);
        }
        // Replays a tap on the saved row, default 0, so onItemClick reloads its levels and sends
        // them to the engine.
        performPresetClick(prefs.getInt("lastSet", 0));
        // The toggle flips metering, so metering is on afterwards only if it was off before this
        // call.
        if (enableCheckBox.isChecked()){
            meterToggle.callOnClick();
        }
        restoreModeState();

    }

    /**
     * Opens a preset row from code by simulating a list tap with no row view and an id of -1, so
     * onItemClick receives a null view. Any failure is printed and ignored.
     */
    private void performPresetClick(int position){
        try {
            presetList.performItemClick(null, position, -1L);
            // setSelection only scrolls the row into view; onItemClick sets the checked state.
            presetList.setSelection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts back an undo or redo snapshot by moving the faders, which resends the levels through
     * onProgressChanged. It then checks and labels the snapshot's row.
     */
    private void restoreSnapshot(int preset, int[] levels){

        // The gain fader is included only while it is enabled; otherwise only the band faders
        // move.
        int count = (faders[10].isEnabled())  ? 11 : bandCount;
        for (int i = 0; i < count; i++) {
            faders[i].setProgress(levels[i]);
        }
        presetList.setItemChecked(preset, true);
        presetList.setSelection(preset);
        currentPreset = preset;
        // The label changes only when presetNames has an entry at the given index.
        if(!presetNames.isEmpty() && preset < presetNames.size()){
            presetLabel.setText("Preset: " + presetNames.get(preset));
        }

    }

    /**
     * Stores the positions and row that undo is about to replace, so the next press can return to
     * them.
     */
    private void saveRedoSnapshot(){
        for(int i = 0; i < 11; i++){
            redoLevels[i] = sliderPositions[i];
        }
        redoPreset = presetList.getCheckedItemPosition();
    }

    /**
     * Starts a fresh undo point from the current positions and checked row. It also resets the
     * button to UNDO, so an earlier redo can no longer be reached.
     */
    private void saveUndoSnapshot(){
        undoState = 0;
        for(int i = 0; i < 11; i++){
            undoLevels[i] = sliderPositions[i];
        }
        undoPreset = presetList.getCheckedItemPosition();
        undoButton.setSelected(false);
        undoButton.setText("UNDO");
    }

    // scales fader heights to the current height of the faders layout
    private void resizeFaders(int divisor){
        // Each fader gets the layout height minus one divisor-th of it: an 800-pixel layout with a
        // divisor of 5 gives 800 − 160 = 640 pixels. Heights of 50 pixels or less are ignored, so
        // the faders keep their size until the layout is taller.
        for (int i = 0; i < 11; i++) {
            if (fadersLayout != null) {
                int height = fadersLayout.getHeight();
                if (height > 50) {
                    faders[i].getLayoutParams().height = height - height / divisor;
                    faders[i].requestLayout();
                }
            }
        }
    }

    // enables the chain step buttons when disabled and vice versa
    private void toggleChainControls(){
        // The state of chain2Button stands for the whole group. Callers test it before calling,
        // and the icon is dimmed to 0.3 alpha together with the buttons.
        if (chain2Button.isEnabled()) {
            chainTypeIcon.setEnabled(false);
            chainTypeIcon.setAlpha(0.3f);
            chain2Button.setEnabled(false);
            chain3Button.setEnabled(false);
            chain4Button.setEnabled(false);
            chain5Button.setEnabled(false);
            chainIncreaseButton.setEnabled(false);
            chainAlternateButton.setEnabled(false);
            chainWaveButton.setEnabled(false);
        } else {
            chainTypeIcon.setEnabled(true);
            chainTypeIcon.setAlpha(1.0f);
            chain2Button.setEnabled(true);
            chain3Button.setEnabled(true);
            chain4Button.setEnabled(true);
            chain5Button.setEnabled(true);
            chainIncreaseButton.setEnabled(true);
            chainAlternateButton.setEnabled(true);
            chainWaveButton.setEnabled(true);
        }
    }

    public void applyBaseLevels(){
        // resetFaders already reaches the engine, since SeekBar reports every setProgress call,
        // also one at an unchanged value. This explicit loop sends the base levels once more.
        resetFaders();
        for (int i = 0; i < bandCount; i++) {
            setBandGain(i, baseBandLevels[i]);
        }
        // Also stops the auto animation, so it does not carry the faders away from the flat levels
        // just set.
        handler.removeCallbacks(autoTicker);
    }

    /**
     * Sets every fader, gain included, to the center position 15, which onProgressChanged turns
     * into an offset of 0.
     */
    public void resetFaders(){
        for (int i = 0; i < 11; i++) {
            faders[i].setProgress(15);
            // In link modes the secondary progress is the reference that the next drag measures
            // its delta against, so it is reset together with the position.
            if (linkMode || selectiveLinkMode) {
                faders[i].setSecondaryProgress(15);
            }
        }
    }

    /**
     * Shows a short toast with one or two parts. It is skipped while the activity is finishing,
     * and a failure to show it is printed and ignored.
     */
    private void showToast(String line1, String line2){
        if (isFinishing()) return;
        try {
            // A null line2 gives just line1. An empty line2 still adds the newline, as the bypass
            // toast does.
            String output = (line2 != null) ? line1 + "\n" + line2 : "" + line1;
            Toast.makeText(getApplicationContext(), output, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // two neighbouring faders share one equalizer band, weighted by their position
    public void setBandGain(int center, int level) {
        // Records the new level, then recomputes the engine band that this fader shares with its
        // partner from both stored levels. bandGains must have been set through setBandGains
        // before the first call.
        bandGains[center] = level;
        double bandOne, bandTwo;
        // Odd indices pair with the fader before them and even indices with the fader after, so
        // bandOne is always the lower index of the pair.
        if ((center + 1) % 2 == 0){
            bandOne = getBandGain(center - 1);
            bandTwo = getBandGain(center);
        } else {
            bandOne = getBandGain(center);
            bandTwo = getBandGain(center + 1);
        }

        // The weight depends on the moved fader, not on the pair. With ten bands it runs from 5/12
        // at fader 0 down to −4/12 at fader 9, and it is 0 at fader 5.
        double modifier = (bandCount/2.0 - center) / 12.0;
        // A positive modifier makes bandOne grow in magnitude for both signs and makes bandTwo
        // shrink; a negative one reverses that. Take 300 on fader 8 and 600 on fader 9. Moving
        // fader 9 (modifier −1/3) gives 200 + 900 ≈ 1100, sent as about 500. Moving fader 8
        // (modifier −1/4) gives 225 + 800 = 1025, and 1025 / 2.2 ≈ 465.9 is sent as 466, so the
        // same pair can land on different levels.
        if(bandOne > 0) bandOne *= 1 + modifier;
        else bandOne /= 1 - modifier;
        if(bandTwo > 0) bandTwo /= 1 + modifier;
        else bandTwo *= 1 - modifier;
        try {
            // Maps fader index to equalizer band with integer division, so Math.ceil changes
            // nothing: faders 0 and 1 address band 0, 2 and 3 band 1, up to 8 and 9 on band 4. The
            // pair's weighted sum is divided by scaleFactor and rounded up. From the 600 / 300
            // example: 850 + 211.8 = 1061.8, / 2.2 ≈ 482.6, sent as 483.
            if(AndroidActivity.equalizer != null) AndroidActivity.equalizer.setBandLevel((short) Math.ceil(center/2), (short) Math.ceil((bandTwo + bandOne)/ scaleFactor) );

        } catch (IllegalArgumentException e){
            // Every failure shows the same toast, including the three specific types caught before
            // RuntimeException. The new level stays stored in bandGains either way.
            showToast("Audio Engine Status","EQ failed to load in Current Session");
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            showToast("Audio Engine Status","EQ failed to load in Current Session");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            showToast("Audio Engine Status","EQ failed to load in Current Session");
            e.printStackTrace();
        } catch (RuntimeException e) {
            showToast("Audio Engine Status","EQ failed to load in Current Session");
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a missing array or an empty slot. A pair whose partner has not reported yet is
     * therefore weighted as if the partner sat at 0.
     */
    public int getBandGain(int band) {
        return (bandGains != null && bandGains[band] != null) ? bandGains[band] : 0;
    }

    /**
     * Prepares the Visualizer for metering, and returns at once if none was created.
     */
    private void setupVisualizer() {
        if(visualizer == null) return;
        // The capture size can only be changed while the Visualizer is disabled, so it is turned
        // off first; the meter toggle turns it back on.
        if(visualizer.getEnabled()) visualizer.setEnabled(false);
        visualizerView = findViewById(R.id.myvisualizerpeakview);
        // Index 1 of getCaptureSizeRange is the largest capture size supported.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // The rate is in millihertz, so 14000 asks for waveform captures 14 times a second; FFT
        // data is not requested.
        visualizer.setDataCaptureListener(
                new VisualizerCaptureListener(this), 14000, true, false);
    }

    // keeps a fader within offset steps of the moved one
    private void moveFaderToward(SeekBar fader, int progress, int offset){
        // With progress 20, a fader at 10 and offset 5, the fader is pulled up to 15. With
        // progress 5 and a fader at 18, it is pulled down to 10. A fader already within the offset
        // is left alone, and an offset of 0 makes it follow exactly.
        if (progress > fader.getProgress() + offset) fader.setProgress(progress - offset);
        if (progress < fader.getProgress() - offset) fader.setProgress(progress + offset);
    }

    /**
     * Same rule as moveFaderToward, applied to the two faders at equal distance on either side of
     * the dragged one.
     */
    private void moveFaderPairToward(SeekBar first, SeekBar second, int progress, int offset){
        if (progress > first.getProgress() + offset) first.setProgress(progress - offset);
        if (progress > second.getProgress() + offset) second.setProgress(progress - offset);
        if (progress < first.getProgress() - offset) first.setProgress(progress + offset);
        if (progress < second.getProgress() - offset) second.setProgress(progress + offset);
    }

    // like moveFaderToward, but the fader never crosses the center position 15
    private void moveFaderWithCenter(SeekBar fader, int progress, int offset){
        // A fader on the same side of center as the drag is set to exactly offset steps nearer
        // center, stopping at 15. One beyond the offset is pulled in as in moveFaderToward. With
        // progress 25 and offset 5, a fader at 22 goes to 20. With progress 18, a fader at 25 goes
        // to 13 and is then lifted to 15. A fader at 5 with progress 25 lies beyond the offset and
        // is set to 20.
        if (progress >= 15) {
            if (progress > fader.getProgress() + offset) {
                fader.setProgress(progress - offset);
            } else if (fader.getProgress() > 15) {
                fader.setProgress(progress - offset);
                if (fader.getProgress() < 15) fader.setProgress(15);
            }
        } else if (progress <= 15) {
            if (progress < fader.getProgress() - offset) {
                fader.setProgress(progress + offset);
            } else if (fader.getProgress() < 15) {
                fader.setProgress(progress + offset);
                if (fader.getProgress() > 15) fader.setProgress(15);
            }
        }
    }

    /**
     * moveFaderWithCenter applied to each of two faders in turn. Both read the same progress, so
     * neither result depends on the other.
     */
    private void moveFaderPairWithCenter(SeekBar first, SeekBar second, int progress, int offset){
        if (progress >= 15) {
            if (progress > first.getProgress() + offset) {
                first.setProgress(progress - offset);
            } else if (first.getProgress() > 15) {
                first.setProgress(progress - offset);
                if (first.getProgress() < 15) first.setProgress(15);
            }
            if (progress > second.getProgress() + offset) {
                second.setProgress(progress - offset);
            } else if (second.getProgress() > 15) {
                second.setProgress(progress - offset);
                if (second.getProgress() < 15) second.setProgress(15);
            }
        } else if (progress <= 15) {
            if (progress < first.getProgress() - offset) {
                first.setProgress(progress + offset);
            } else if (first.getProgress() < 15) {
                first.setProgress(progress + offset);
                if (first.getProgress() > 15) first.setProgress(15);
            }
            if (progress < second.getProgress() - offset) {
                second.setProgress(progress + offset);
            } else if (second.getProgress() < 15) {
                second.setProgress(progress + offset);
                if (second.getProgress() > 15) second.setProgress(15);
            }
        }
    }

    /**
     * Handles every button by comparing the view with the stored fields. Most branches that change
     * levels end by saving the faders under the checked row's key, so the edit survives a restart.
     */
    @Override
    public void onClick(View view) {

        // Reset keeps the current levels for undo, then restores the selected row's starting
        // point.
        if(view == resetButton){

            saveUndoSnapshot();

            // Custom rows 0 to 5 go flat. Built-in rows get their table back, and the save below
            // then overwrites their saved edits.
            if(currentPreset < 6){
                applyBaseLevels();
                showToast("All Levels set to 0dB", null);
            } else {
                applyPresetForSelection();
                try {
                    showToast(presetNames.get(currentPreset) + " set to default", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The key uses the checked row, which matches currentPreset after a normal preset tap.
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == getSetButton){
            // GET copies the current positions into transport0 to transport10 and arms SET; the
            // toast asks the user to pick a custom row next.
            if(getSetButton.getText().equals("GET")) {
                getSetButton.setText("SET");
                //save current levels
                prefsEditor = prefs.edit();
                // Eleven values are copied, gain included, from sliderPositions, which hold the
                // last reported positions.
                for(int i = 0; i < 11; i++) {
                    prefsEditor.putInt("transport" + i, sliderPositions[i]);

                }
                prefsEditor.apply();
                showToast("Select Custom Preset", "Press SET to save levels");
                getSetButton.setSelected(true);

            } else {
                // SET only accepts checked rows 1 to 5. Any other row leaves the button armed and
                // repeats the hint, so GET's copy stays available.
                int selected = presetList.getCheckedItemPosition();
                if(selected > 0 && selected < 6){
                    getSetButton.setText("GET");
                    getSetButton.setSelected(false);
                    String presetKey = null;
                    switch (selected){
                        case 1:
                            presetKey = "levels1";
                            break;
                        case 2:
                            presetKey = "levels2";
                            break;
                        case 3:
                            presetKey = "levels3";
                            break;
                        case 4:
                            presetKey = "levels4";
                            break;
                        case 5:
                            presetKey = "levels5";
                            break;
                    }
                    //retrieve transport and apply presets
                    for(int i = 0; i < 11; i++){
                        // Missing transport values default to the flat position 15. Each
                        // setProgress sends that fader to the engine through onProgressChanged.
                        faders[i].setProgress(prefs.getInt("transport" + i, 15));
                    }
                    // saved under the key the row reads: row 2 above P is redirected there
                    savePresetLevels(presetKey);


                } else showToast("Select Custom Preset", "Press SET to save levels");
            }

        }

        else if(view == scaleButton){
            // Switches between ±15 dB (divisor 2.2, readout 100) and ±5 dB (divisor 5, readout
            // 300). It then resends every band, so the engine picks up the new divisor without any
            // fader moving.
            if(scaleFactor == 2.2){
                scaleLabel.setText("Scale: +/-5dB");
                scaleFactor = 5;
                scaleValue = 300;
                plusDbLabel.setText("+5dB");
                minusDbLabel.setText("-5dB");
                scaleButton.setText("5dB");
            } else {
                scaleLabel.setText("Scale: +/-15dB");
                scaleFactor = 2.2;
                scaleValue = 100;
                plusDbLabel.setText("+15dB");
                minusDbLabel.setText("-15dB");
                scaleButton.setText("15dB");
            }
            // Only band faders are resent; the gain fader's readout and enhancer level do not
            // depend on the scale.
            for(int i = 0; i < bandCount; i++){
                setBandGain(i, currentLevels[i]);
                // The readout is the offset divided by scaleValue in integer division. An offset
                // of 600 shows 6 at ±15 dB and 2 at ±5 dB, and −800 shows −8 and −2.
                faderValues[i].setText(""  + (currentLevels[i] - baseBandLevels[i])/scaleValue );
            }
        }

        else if(view == undoButton){
            // The first press saves the present state as redo, restores the undo snapshot and
            // pauses auto. The second press returns to the redo snapshot and resumes auto after
            // 400 ms if auto mode is still on.
            if(undoState == 0){
                undoState = 1;
                saveRedoSnapshot();
                // restoreSnapshot moves the faders, and those moves reach the engine like any
                // other fader change.
                restoreSnapshot(undoPreset, undoLevels);
                handler.removeCallbacks(autoTicker);
                undoButton.setSelected(true);
                undoButton.setText("REDO");
            } else {
                undoState = 0;
                restoreSnapshot(redoPreset, redoLevels);
                undoButton.setSelected(false);
                undoButton.setText("UNDO");
                // If auto mode was switched off between the two presses, the animation stays
                // stopped.
                if (autoMode){
                    handler.postDelayed(autoTicker, 400);
                }
            }
            // Whichever snapshot is now showing is saved under the checked row and becomes the row
            // reopened at the next start.
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
            prefsEditor = prefs.edit();
            prefsEditor.putInt("lastSet", currentPreset);
            prefsEditor.apply();

        }

        else if(view == meterToggle){
            // Metering starts only when a Visualizer exists and is not already capturing.
            // Otherwise nothing changes, including the metering flag.
            if(!metering) {
                if (visualizer != null) {
                    try {
                        if (!visualizer.getEnabled()){
                            visualizer.setEnabled(true);
                            metering = true;
                            meterToggle.setSelected(true);
                            meteringLabel.setText("Metering: ON");
                            // Peak and RMS measurement and the meter ticker start only on API 22
                            // and above. Below that the Visualizer is enabled, but this handler
                            // starts nothing that refreshes the readout.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && visualizer.getEnabled()){
                                visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);
                                handler.post(meterTicker);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }

            } else {
                // The flag and label are set before the try block, so they read OFF even when the
                // Visualizer calls below throw.
                meteringLabel.setText("Metering: OFF");
                metering = false;
                meterToggle.setSelected(false);
                try {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                        handler.removeCallbacks(meterTicker);
                        visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_NONE);
                    }
                    // Disabling stops capture; the Visualizer itself is only released in
                    // onDestroy.
                    if (visualizer.getEnabled()) visualizer.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                meterReadout.setText("- - - - / - - - -");
            }
        }

        else if(view == chain2Button) {
            // Chain patterns: each button writes the nine offsets for neighbours one to nine
            // places away. +2 gives 2, 4, up to 18, so a neighbour three places off may sit at
            // most 6 steps from the dragged fader. These buttons only set offsets and do not
            // switch chain mode on.
            modeLabel.setText("mode: CHAIN [+2]");
            chainOffset1 = 2;
            chainOffset2 = 4;
            chainOffset3 = 6;
            chainOffset4 = 8;
            chainOffset5 = 10;
            chainOffset6 = 12;
            chainOffset7 = 14;
            chainOffset8 = 16;
            chainOffset9 = 18;
        }

        else if(view == chain3Button){
            modeLabel.setText("mode: CHAIN [+3]");
            chainOffset1 = 3;
            chainOffset2 = 6;
            chainOffset3 = 9;
            chainOffset4 = 12;
            chainOffset5 = 15;
            chainOffset6 = 18;
            chainOffset7 = 21;
            chainOffset8 = 24;
            chainOffset9 = 27;
        }

        else if(view == chain4Button) {
            // +4 climbs by 4 up to 28, then continues with 29 and 30. An offset of 30 on a 0-to-30
            // fader never holds it back.
            modeLabel.setText("mode: CHAIN [+4]");
            chainOffset1 = 4;
            chainOffset2 = 8;
            chainOffset3 = 12;
            chainOffset4 = 16;
            chainOffset5 = 20;
            chainOffset6 = 24;
            chainOffset7 = 28;
            chainOffset8 = 29;
            chainOffset9 = 30;
        }

        else if(view == chain5Button){
            // +5 reaches 30 at six places away, so neighbours six to nine places off are never
            // held back.
            modeLabel.setText("mode: CHAIN [+5]");
            chainOffset1 = 5;
            chainOffset2 = 10;
            chainOffset3 = 15;
            chainOffset4 = 20;
            chainOffset5 = 25;
            chainOffset6 = 30;
            chainOffset7 = 35;
            chainOffset8 = 40;
            chainOffset9 = 45;
        }

        else if(view == chainIncreaseButton){
            // Increase uses the triangular steps 1, 3, 6, 10, 15, 21, 28, then ends with 29 and
            // 30. Close neighbours are held tight and far ones barely at all.
            modeLabel.setText("Mode: CHAIN [Increase]");
            chainOffset1 = 1;
            chainOffset2 = 3;
            chainOffset3 = 6;
            chainOffset4 = 10;
            chainOffset5 = 15;
            chainOffset6 = 21;
            chainOffset7 = 28;
            chainOffset8 = 29;
            chainOffset9 = 30;
        }

        else if(view == chainAlternateButton) {
            modeLabel.setText("Mode: CHAIN [Alternate]");
            // Alternate holds every second neighbour exactly level with the dragged fader, through
            // an offset of 0, and lets the others sit up to 10 steps away.
            chainOffset1 = 10;
            chainOffset2 = 0;
            chainOffset3 = 10;
            chainOffset4 = 0;
            chainOffset5 = 10;
            chainOffset6 = 0;
            chainOffset7 = 10;
            chainOffset8 = 0;
            chainOffset9 = 10;
        }

        else if(view == chainWaveButton){
            // Wave widens and narrows: 3, 6, 9, then back to 6, 3 and 0 at six places away, then
            // widening again.
            modeLabel.setText("Mode: CHAIN [Wave]");
            chainOffset1 = 3;
            chainOffset2 = 6;
            chainOffset3 = 9;
            chainOffset4 = 6;
            chainOffset5 = 3;
            chainOffset6 = 0;
            chainOffset7 = 3;
            chainOffset8 = 6;
            chainOffset9 = 9;
        }

        else if(view == raiseButton){
            // Raise moves every band fader one step up. A fader at its maximum wraps to the
            // bottom, from 30 to 0 on the 0-to-30 faders. The gain fader is not touched.
            for (int i = 0; i < bandCount; i++) {
                if (faders[i].getProgress() == faders[i].getMax()) faders[i].setProgress(faders[i].getProgress() - 30);
                else faders[i].setProgress(faders[i].getProgress() + 1);
            }
            // These flags tell the auto animator which way to keep moving.
            upDirection = true;
            downDirection = false;
            rotateRight = false;
            rotateLeft = false;
            // In auto mode the ticker restarts at once, so the new direction takes effect without
            // waiting for the pending run.
            if(autoMode){
                handler.removeCallbacks(autoTicker);
                handler.post(autoTicker);
            }
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == lowerButton){
            // Lower mirrors raise: a fader at 0 wraps to its maximum.
            for (int i = 0; i < bandCount; i++) {
                if (faders[i].getProgress() == 0) faders[i].setProgress(faders[i].getProgress() + faders[i].getMax());
                else faders[i].setProgress(faders[i].getProgress() - 1);
            }
            upDirection = false;
            downDirection = true;
            rotateRight = false;
            rotateLeft = false;
            if(autoMode){
                handler.removeCallbacks(autoTicker);
                handler.post(autoTicker);
            }
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == expandButton){
            // Expand pushes every band one step away from center. If any band already sits at 0 or
            // 30 it does nothing at all, so the shape is kept rather than clipped at one end. The
            // early return also skips the save.
            for (int i = 0; i < bandCount; i++) {
                if (faders[i].getProgress() == 30 | faders[i].getProgress() == 0) return;
            }
            for (int i = 0; i < bandCount; i++) {
                // A band at exactly 15 has no side to move toward and is skipped.
                if (faders[i].getProgress() > 15) faders[i].setProgress(faders[i].getProgress() + 1);
                else if (faders[i].getProgress() < 15) faders[i].setProgress(faders[i].getProgress() - 1);
            }
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == compressButton){
            // Compress moves every band one step toward center, and does nothing once any band is
            // one step from it. Bands at 17 and 12 become 16 and 13 after one press, and the next
            // press changes nothing.
            for (int i = 0; i < bandCount; i++) {
                if (faders[i].getProgress() == 14 | faders[i].getProgress() == 16) return;
            }
            for (int i = 0; i < bandCount; i++) {
                if (faders[i].getProgress() > 15) faders[i].setProgress(faders[i].getProgress() - 1);
                else if (faders[i].getProgress() < 15) faders[i].setProgress(faders[i].getProgress() + 1);
            }
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == rotateLeftButton){
            // Rotate left shifts the band levels one place toward the low end, and the first band
            // moves to the last: [a, b, c] becomes [b, c, a]. The secondary progress holds each
            // old value while the faders are overwritten.
            for (int i = 0; i < bandCount; i++) {
                faders[i].setSecondaryProgress(faders[i].getProgress());
            }
            // The last fader is written first because fader 0 still holds its old value at this
            // point; the loop then overwrites fader 0.
            faders[bandCount - 1].setProgress(faders[0].getProgress());
            for (int i = 0; i < bandCount - 1; i++) {
                faders[i].setProgress(faders[i + 1].getSecondaryProgress());
            }
            upDirection = false;
            downDirection = false;
            rotateRight = false;
            rotateLeft = true;
            if(autoMode){
                handler.removeCallbacks(autoTicker);
                handler.post(autoTicker);
            }
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == rotateRightButton){
            // Rotate right mirrors rotate left: [a, b, c] becomes [c, a, b], with the last band
            // wrapping to the first.
            for (int i = 0; i < bandCount; i++) {
                faders[i].setSecondaryProgress(faders[i].getProgress());
            }
            faders[0].setProgress(faders[bandCount - 1].getProgress());
            for (int i = bandCount - 1; i > 0; i--) {
                faders[i].setProgress(faders[i - 1].getSecondaryProgress());
            }
            upDirection = false;
            downDirection = false;
            rotateRight = true;
            rotateLeft = false;
            if(autoMode){
                handler.removeCallbacks(autoTicker);
                handler.post(autoTicker);
            }
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == randomButton){

            // Random saves the old levels for undo, then picks each band position within five
            // steps of center, which means offsets from −500 to +500.
            saveUndoSnapshot();

            Random r = new Random();
            for (int i = 0; i < bandCount; i++) {
                // nextInt(11) returns 0 to 10, so adding 10 gives 10 to 20 inclusive.
                int value = r.nextInt(11) + 10;
                faders[i].setProgress(value);
            }
            // In link modes the new positions also become the reference for the next linked drag.
            if(linkMode || selectiveLinkMode){
                for (int i = 0; i < bandCount; i++) {
                    faders[i].setSecondaryProgress(faders[i].getProgress());
                }
            }
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == invertButton){

            saveUndoSnapshot();

            // Invert mirrors each band about center: on the 0-to-30 faders a band at 21 goes to 9,
            // and a band at 15 stays at 15.
            for (int i = 0; i < bandCount; i++) {
                faders[i].setProgress( faders[i].getMax()-faders[i].getProgress());
            }
            if(linkMode || selectiveLinkMode){
                for (int i = 0; i < bandCount; i++) {
                    faders[i].setSecondaryProgress(faders[i].getProgress());
                }
            }
            savePresetLevels("levels" + presetList.getCheckedItemPosition());
        }

        else if(view == bypassButton){
            // Bypass sends the base levels to the engine but leaves the faders and currentLevels
            // untouched, so turning it off can resend exactly what was there. Any fader change
            // also ends bypass, through onProgressChanged and onStartTrackingTouch.
            if(!bypassed){
                bypassed = true;
                for (int i = 0; i < bandCount; i++) {
                    setBandGain(i, baseBandLevels[i]);
                }
                bypassButton.setSelected(true);
                statusLabel.setText("Status: BYPASSED");
            } else {
                bypassed = false;
                for (int i = 0; i < bandCount; i++) {
                    setBandGain(i, currentLevels[i]);
                }
                bypassButton.setSelected(false);
                statusLabel.setText("Status: ACTIVE");
            }
            // The toast reuses the status label's text, and the empty second part still adds a
            // line break.
            showToast("REEQ " + statusLabel.getText(), "");
        }

        else if(view == autoButton) {

            // With auto running, a second press stops it and drops into chain mode, whose handler
            // clears autoMode.
            if (autoMode) {
                handler.removeCallbacks(autoTicker);
                chainModeButton.callOnClick();
            } else {
                modeLabel.setText("Mode: AUTO");
                chainMode = false;
                suspendMode = false;
                absoluteMode = false;
                linkMode = false;
                autoMode = true;
                selectiveLinkMode = false;
                // Called from code, the clear button takes its non-tap branch. That branch
                // deselects every fader and gives each one a ForwardTouchListener.
                clearSelectionButton.callOnClick();
                clearSelectionButton.setEnabled(false);
                if(chain2Button.isEnabled()) toggleChainControls();

                // The snapshot lets undo return to the levels from before the animation started.
                saveUndoSnapshot();

                handler.removeCallbacks(autoTicker);
                handler.post(autoTicker);
                showToast("Use 4-D Controls to change Direction", "Press AUT or SUS to Stop");
            }
        }

        else if(view == drawButton){

            // Draw mode clears every other mode and lets the faders layout take touches through
            // LevelSliderTouchListener.
            saveUndoSnapshot();

            chainMode = false;
            suspendMode = false;
            absoluteMode = false;
            linkMode = false;
            autoMode = false;
            selectiveLinkMode = false;
            clearSelectionButton.callOnClick();
            clearSelectionButton.setEnabled(false);
            if(chain2Button.isEnabled()) toggleChainControls();
            modeLabel.setText("Mode: DRAW");
            linkButton.setSelected(false);
            showToast("Swipe from Right to Left across Faders Layout", "Initiate swipe from Empty Area");
            // The layout listener keeps taking touches across the faders area until a mode handler
            // sets it back to null.
            fadersLayout.setOnTouchListener(new LevelSliderTouchListener(this));
        }

        else if(view == linkAllButton){
            // Link mode moves every band fader by the same delta as the dragged one.
            modeLabel.setText("Mode: LINK");
            linkButton.setSelected(true);

            chainMode = false;
            suspendMode = false;
            absoluteMode = false;
            autoMode = false;
            linkMode = true;
            selectiveLinkMode = false;
            clearSelectionButton.callOnClick();
            clearSelectionButton.setEnabled(false);
            if(chain2Button.isEnabled()) toggleChainControls();
                // Each band fader's current position becomes its delta reference.
                for (int i = 0; i < bandCount; i++) {
                    faders[i].setSecondaryProgress(faders[i].getProgress());
                }
                showToast("Link all Faders relatively", null);
                fadersLayout.setOnTouchListener(null);
        }

        else if(view == selectiveLinkButton){
            // isPressed tells a tap on this button apart from callOnClick from code, which does
            // not press the view. Only taps show the hint toast.
            boolean fromTouch = view.isPressed();
            // The first press enters the marking phase with every other mode off, and gives each
            // band fader a SelectToggleTouchListener in place of its touch listener.
            if(!selectiveLinkActive) {
                selectiveLinkActive = true;
                selectiveLinkMode = false;
                linkMode = false;
                suspendMode = false;
                absoluteMode = false;
                autoMode = false;
                chainMode = false;
                if(chain2Button.isEnabled()) toggleChainControls();
                clearSelectionButton.setEnabled(true);
                modeLabel.setText("Mode: SELECTIVE LINK");
                linkButton.setSelected(true);
                if(fromTouch)showToast("Mark two or more Sliders", "Press S-LNK again to LINK");
                for (int i = 0; i < bandCount; i++) {
                    faders[i].setOnTouchListener(new SelectToggleTouchListener(this));
                }
                fadersLayout.setOnTouchListener(null);
            } else {
                // The second press links the marked faders. The check passes as soon as one band
                // fader is selected.
                Boolean selective = false;
                for (int i = 0; i < bandCount; i++) {
                    if (faders[i].isSelected()) {
                        selective = true;
                    }
                }
                if (selective) {
                    selectiveLinkMode = true;
                    selectiveLinkActive = false;
                    linkMode = false;
                    suspendMode = false;
                    absoluteMode = false;
                    autoMode = false;
                    chainMode = false;
                    modeLabel.setText("Mode: SELECTIVIE LINK");
                    showToast("Sliders Linked!", "Press S-LNK to re-select or CLR to clear selection");
                    if(chain2Button.isEnabled()) toggleChainControls();

                    // Linked faders get the current position as their delta reference, and a
                    // ScrollTouchListener in place of the marking listener.
                    for (int i = 0; i < bandCount; i++) {
                        faders[i].setSecondaryProgress(faders[i].getProgress());
                        faders[i].setOnTouchListener(new ScrollTouchListener(this));
                    }
                } else showToast("Select atleast two Sliders", "Press S-LNK again when selected");
            }
        }

        else if(view == clearSelectionButton){
            // Both selective link flags are cleared whichever way the button was reached.
            selectiveLinkActive = false;
            selectiveLinkMode = false;
            // On a tap, the selection is emptied and the marking phase starts again at once.
            // selectiveLinkActive was just cleared, so the selective button's handler takes its
            // first-press branch.
            if(view.isPressed()){
                for (int i = 0; i < bandCount; i++) {
                    faders[i].setSelected(false);
                    faders[i].setSecondaryProgress(faders[i].getProgress());
                }
                showToast("Selection Cleared!", "Mark two or more Sliders");
                selectiveLinkButton.callOnClick();
                } else {
                // Reached from code, as every mode button does, the button is disabled and each
                // band fader gets a ForwardTouchListener. This replaces any marking or scroll
                // listener left by selective link.
                clearSelectionButton.setEnabled(false);
                for (int i = 0; i < bandCount; i++) {
                    faders[i].setSelected(false);
                    faders[i].setSecondaryProgress(faders[i].getProgress());
                    faders[i].setOnTouchListener(new ForwardTouchListener(this));
                }
                fadersLayout.setOnTouchListener(null);
            }
        }

        else if(view == chainModeButton){
            // Chain mode clears any selection, frees the faders layout from draw mode and turns on
            // the chain pattern buttons.
            boolean fromTouch = view.isPressed();
            modeLabel.setText("Mode: CHAIN");
            linkButton.setSelected(true);
            linkMode = false;
            suspendMode = false;
            absoluteMode = false;
            autoMode = false;
            chainMode = true;
            selectiveLinkMode = false;
            clearSelectionButton.callOnClick();
            // The group is toggled only when it is off, so this never switches it off again.
            if(!chain2Button.isEnabled()) toggleChainControls();
            if(fromTouch)showToast("Default Mode", "Lock Faders in Multiple Formations");
            fadersLayout.setOnTouchListener(null);
        }

        else if(view == chainTypeIcon){
            // Switching back to type 1 only shows Alternate and Wave again and keeps the current
            // offsets.
            if(chainType2){
                chainType2 = false;
                chainAlternateButton.setVisibility(View.VISIBLE);
                chainWaveButton.setVisibility(View.VISIBLE);
                showToast("Chain Type 1", "Move Sliders from any position");
                chainTypeIcon.setImageResource(R.drawable.img_chain);
            }else{
                chainType2 = true;
                // Type 2 presses +5 and hides Alternate and Wave. +5 sets chainOffset4 to 20,
                // which falls to the switch's default and centres only the three nearest
                // neighbours on each side.
                chain5Button.callOnClick();
                chainAlternateButton.setVisibility(View.GONE);
                chainWaveButton.setVisibility(View.GONE);
                showToast("Chain Type 2", "Move Sliders about fixed position");
                chainTypeIcon.setImageResource(R.drawable.img_chain2);
            }
        }

        else if(view == absoluteButton){
            // Absolute mode sets other band faders to the dragged fader's exact position.
            modeLabel.setText("Mode: ABSOLUTE");
            linkButton.setSelected(true);
            linkMode = false;
            suspendMode = false;
            chainMode = false;
            autoMode = false;
            absoluteMode = true;
            selectiveLinkMode = false;
            clearSelectionButton.callOnClick();
            if(chain2Button.isEnabled()) toggleChainControls();
            if(view.isPressed()) showToast("Level all Faders to common value", null);
            fadersLayout.setOnTouchListener(null);
        }

        else if(view == suspendButton){
            // Suspend clears every linking mode, so each fader moves alone, and it stops auto.
            modeLabel.setText("Mode: SUSPEND");
            linkButton.setSelected(false);
            linkMode = false;
            suspendMode = true;
            chainMode = false;
            autoMode = false;
            absoluteMode = false;
            selectiveLinkMode = false;
            clearSelectionButton.callOnClick();
            if(chain2Button.isEnabled()) toggleChainControls();
            handler.removeCallbacks(autoTicker);
            if(view.isPressed())showToast("Unlocks and Free All Sliders", "Cancels all other modes");
            fadersLayout.setOnTouchListener(null);
        }

        else if(view == linkButton){ // toggles between SUSPEND and CHAIN modes
            // suspendMode decides the direction. From any mode other than suspend, including auto,
            // link and draw, it goes to suspend; from suspend it goes to chain.
            if(!suspendMode) {
                suspendButton.callOnClick();
                showToast("All Sliders in Free Mode", "SUSPEND Mode Activated");
            }
            else{
                chainModeButton.callOnClick();
                showToast("All Sliders in Bind Mode", "CHAIN Mode Activated");
            }
        }

    }

    /**
     * Saves the gain fader's offset and position and the scale setting. It then turns the loudness
     * enhancer off when the gain fader sits at center. Any exception is swallowed, and because
     * each put is applied at once, a failure part-way still keeps the keys written before it.
     */
    private void saveGainState(){
        try{
            prefsEditor = prefs.edit();
            prefsEditor.putInt("currAmp", currentLevels[10]);
            prefsEditor.apply();
            prefsEditor.putInt("currAmp2", sliderPositions[10]);
            prefsEditor.apply();
            prefsEditor.putInt("currScale", scaleValue);
            prefsEditor.apply();
            // A centered gain fader means no boost, so the enhancer is turned off here too.
            if (AndroidActivity.loudnessEnhancer != null){
                if(sliderPositions[10] == 15) AndroidActivity.loudnessEnhancer.setEnabled(false);
            }
            saveSuspendFlag();
        } catch (Exception e){

        }
    }

    /**
     * Saves the ten band levels, base included, under the keys level20 to level29.
     */
    private void saveLevelsToPrefs(){
        prefsEditor = prefs.edit();
        for (int i = 0; i < bandCount; i++) {
            prefsEditor.putInt("level2" + i, currentLevels[i]);
        }
        prefsEditor.apply();
    }

    /**
     * Saves state before releasing the Visualizer, which frees its native resources. The field is
     * then cleared so later checks see no Visualizer.
     */
    @Override
    public void onDestroy() {
        saveGainState();
        if(currentLevels != null) saveLevelsToPrefs();
        if (visualizer != null){
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        super.onDestroy();
    }

    /**
     * Stops metering while the screen is paused; onResume turns it back on if the equalizer is
     * enabled.
     */
    @Override
    public void onPause() {
        try {
            if(meterToggle != null && metering) meterToggle.callOnClick();
        } catch(java.lang.RuntimeException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * The tests cover a resume that comes before setup has assigned the box, and keep an already
     * running meter from being toggled off.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(enableCheckBox != null && enableCheckBox.isChecked() && !metering) meterToggle.callOnClick();
        } catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    /**
     * Switches the engine and the controls together and stores the box state under checked. When
     * enabling, the equalizer is turned on before enableControls replays the last preset. When
     * disabling, disableControls first sends the flat base levels, and only then is the equalizer
     * turned off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == enableCheckBox ) {
            // enableControls and disableControls replace the shared prefsEditor with editors of
            // their own. The put below goes into whichever editor came last, which writes to the
            // same preferences.
            prefsEditor = prefs.edit();
            if (isChecked) {
                // The equalizer's enabled state is changed only when one exists and its state
                // differs.
                if (AndroidActivity.equalizer != null){
                    if(!AndroidActivity.equalizer.getEnabled()) AndroidActivity.equalizer.setEnabled(true); }
                enableControls();
            } else {
                disableControls();
                if (AndroidActivity.equalizer != null){
                    if(AndroidActivity.equalizer.getEnabled()) AndroidActivity.equalizer.setEnabled(false); }
            }
            prefsEditor.putBoolean("checked", isChecked);
            prefsEditor.apply();
        }
    }

    /**
     * Resizes the faders 300 ms after an orientation change, with separate tasks for portrait and
     * landscape. This only runs when the activity handles configuration changes itself instead of
     * being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    handler.postDelayed(new PortraitFaderResizeTask(this), 300);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    handler.postDelayed(new LandscapeFaderResizeTask(this), 300);
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Long-pressing a row opens a popup: built-in rows above 5 get one menu and custom rows
     * another. PresetMenuItemListener receives the row index.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        PopupMenu popup = new PopupMenu(getApplicationContext(), view);
        if(position > 5){
            popup.getMenuInflater().inflate(R.menu.popup_list2, popup.getMenu());
        }
        else popup.getMenuInflater().inflate(R.menu.popup_list, popup.getMenu());
        popup.setOnMenuItemClickListener(new PresetMenuItemListener(this, position));
        if(!isFinishing()) popup.show();
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Before leaving, tints the main activity's equalizer button to show whether the equalizer is
     * on. getColor(int) needs API 23, hence the version test.
     */
    @Override
    public void onBackPressed(){
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AndroidActivity.appRunning) {
                    if (enableCheckBox.isChecked()) AndroidActivity.eqButton.setColorFilter(getColor(R.color.eq_text_pressed));
                    else AndroidActivity.eqButton.setColorFilter(Color.WHITE);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Loads a preset row. The levels arrive through setProgress, so onProgressChanged sends each
     * one to the engine on the way.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            if(position < presetNames.size()){

                // The undo point comes from currentPreset rather than the list. With a choice mode
                // set, ListView checks the tapped row before this runs, so the list already points
                // at the new row.
                undoPreset = currentPreset;
                for(int i = 0; i < 11; i++){
                    undoLevels[i] = sliderPositions[i];
                }

                // A pending redo is dropped because the new preset replaces the state it would
                // return to.
                if(undoState == 1) {
                    undoState = 0;
                    undoButton.setSelected(false);
                    undoButton.setText("UNDO");
                }

                // Custom rows default each missing fader to 15. Built-in rows fall back to their
                // table for each missing fader.
                switch (position) {
                    case 0:
                        loadPresetFromPrefs("levels" + position);
                        break;
                    case 1:
                        loadPresetFromPrefs("levels" + position);
                        break;
                    case 2:
                        String levels = "levels" + position;
                        // From API 29, row 2 reads the levels2a keys, the same keys
                        // savePresetLevels writes for it.
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                            levels = "levels" + position + "a";
                        loadPresetFromPrefs(levels);
                        break;
                    case 3:
                        loadPresetFromPrefs("levels" + position);
                        break;
                    case 4:
                        loadPresetFromPrefs("levels" + position);
                        break;
                    case 5:
                        loadPresetFromPrefs("levels" + position);
                        break;
                    case 6:
                        loadPresetLevels("levels" + position, rockLevels);
                        break;
                    case 7:
                        loadPresetLevels("levels" + position, popLevels);
                        break;
                    case 8:
                        loadPresetLevels("levels" + position, rnbLevels);
                        break;
                    case 9:
                        loadPresetLevels("levels" + position, classicLevels);
                        break;
                    case 10:
                        loadPresetLevels("levels" + position, electroLevels);
                        break;
                    case 11:
                        loadPresetLevels("levels" + position, danceLevels);
                        break;
                    case 12:
                        loadPresetLevels("levels" + position, clubLevels);
                        break;
                    case 13:
                        loadPresetLevels("levels" + position, acousticLevels);
                        break;
                    case 14:
                        loadPresetLevels("levels" + position, drumsLevels);
                        break;
                    case 15:
                        loadPresetLevels("levels" + position, vocalsLevels);
                        break;
                    case 16:
                        loadPresetLevels("levels" + position, deepLevels);
                        break;
                    case 17:
                        loadPresetLevels("levels" + position, smoothLevels);
                        break;
                    case 18:
                        loadPresetLevels("levels" + position, presenceLevels);
                        break;
                    case 19:
                        loadPresetLevels("levels" + position, enhanceLevels);
                        break;
                    case 20:
                        loadPresetLevels("levels" + position, crunchLevels);
                        break;
                    case 21:
                        loadPresetLevels("levels" + position, fatLevels);
                        break;
                    case 22:
                        loadPresetLevels("levels" + position, highCutLevels);
                        break;
                    case 23:
                        loadPresetLevels("levels" + position, rollHighsLevels);
                        break;
                    case 24:
                        loadPresetLevels("levels" + position, lowCutLevels);
                        break;
                }

                currentPreset = position;
                presetList.setItemChecked(position, true);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("lastSet", position);
                prefsEditor.apply();

                presetLabel.setText("Preset: " + presetNames.get(position));

                // The loaded positions become the reference for the next linked drag.
                if(linkMode || selectiveLinkMode) {
                    for (int i = 0; i < bandCount; i++) {
                        faders[i].setSecondaryProgress(faders[i].getProgress());
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Central path for every fader change. A user drag first moves the other faders according to
     * the active mode. Then, for any change, the position becomes an offset and is sent to the
     * engine.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // setProgress from code reports fromUser as false. Faders moved by the loops below are
        // therefore sent to the engine without moving the rest again in turn.
        if (fromUser){

            if(selectiveLinkMode){
                // Selective link acts only when the dragged fader is itself marked. Each other
                // marked fader moves by the change since the last event: the current position
                // minus the secondary progress.
                if(seekBar == faders[0] && seekBar.isSelected()){
                    for(int i = 1; i < bandCount; i++) {
                        if (faders[i].isSelected()) {
                            // A move past either end reappears near the other. From a reference of
                            // 15, dragging to 18 moves a marked fader at 28 by 3; setProgress
                            // clamps 31 to 30, and 30 is then replaced by 1.
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if (faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    // The dragged fader's own secondary progress becomes the new reference, so the
                    // next event moves the others only by the further change.
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[1] && seekBar.isSelected()){
                    // Faders before and after the dragged one are walked in two loops that skip
                    // it, and each index below repeats this layout.
                    for(int i = 0; i < 1; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    for(int i = 2; i < bandCount; i++){
                        if (faders[i].isSelected()){
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[2] && seekBar.isSelected()){
                    for(int i = 0; i < 2; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    for(int i = 3; i < bandCount; i++){
                        if (faders[i].isSelected()){
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[3] && seekBar.isSelected()){
                    for(int i = 0; i < 3; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    for(int i = 4; i < bandCount; i++){
                        if (faders[i].isSelected()){
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[4] && seekBar.isSelected()){
                    for(int i = 0; i < 4; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    for(int i = 5; i < bandCount; i++){
                        if (faders[i].isSelected()){
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[5] && seekBar.isSelected()){
                    for(int i = 0; i < 5; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    for(int i = 6; i < bandCount; i++){
                        if (faders[i].isSelected()){
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[6] && seekBar.isSelected()){
                    for(int i = 0; i < 6; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    for(int i = 7; i < bandCount; i++){
                        if (faders[i].isSelected()){
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[7] && seekBar.isSelected()){
                    for(int i = 0; i < 7; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    for(int i = 8; i < bandCount; i++){
                        if (faders[i].isSelected()){
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[8] && seekBar.isSelected()){
                    for(int i = 0; i < 8; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    for(int i = 9; i < bandCount; i++){
                        if (faders[i].isSelected()){
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[9] && seekBar.isSelected()){
                    for(int i = 0; i < 9; i++){
                        if (faders[i].isSelected()) {
                            faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                            if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                            else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                        }
                    }
                    seekBar.setSecondaryProgress(progress);
                }
            }

            else if(linkMode){
                // Link mode moves every other band fader by the same delta and wraps at the ends
                // as selective link does; marks are not consulted.
                if(seekBar == faders[0]){
                    for(int i = 1; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        // For fader 0 the wrap tests against getMax and 0 exactly, which on
                        // 0-to-30 faders gives 1 and 29, the same as the other branches.
                        if(faders[i].getProgress() == faders[i].getMax()) faders[i].setProgress(faders[i].getProgress() - 29);
                        else if (faders[i].getProgress() == 0) faders[i].setProgress(faders[i].getProgress() + 29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[1]){
                    for(int i = 0; i < 1; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    for(int i = 2; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[2]){
                    for(int i = 0; i < 2; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    for(int i = 3; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[3]){
                    for(int i = 0; i < 3; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    for(int i = 4; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[4]){
                    for(int i = 0; i < 4; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    for(int i = 5; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[5]){
                    for(int i = 0; i < 5; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    for(int i = 6; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[6]){
                    for(int i = 0; i < 6; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    for(int i = 7; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[7]){
                    for(int i = 0; i < 7; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    for(int i = 8; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[8]){
                    for(int i = 0; i < 8; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    for(int i = 9; i < bandCount; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }

                else if( seekBar == faders[9]){
                    for(int i = 0; i < 9; i++){
                        faders[i].setProgress(faders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));
                        if(faders[i].getProgress() >= 30) faders[i].setProgress(1);
                        else if (faders[i].getProgress() <= 0) faders[i].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                }
            }

            else if(absoluteMode){
                // Absolute mode: an unmarked dragged fader sets every band fader to its position,
                // while a marked one sets only the other marked faders.
                if(seekBar == faders[0]){
                    if(!seekBar.isSelected()) {
                        for (int i = 1; i < bandCount; i++) {
                            faders[i].setProgress(progress);
                        }
                    }else{
                        for(int i = 1; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    }
                }
                else if( seekBar == faders[1]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 1; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                        for(int i = 2; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 1; i++){
                            faders[i].setProgress(progress);
                        }
                        for(int i = 2; i < bandCount; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }

                else if( seekBar == faders[2]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 2; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                        for(int i = 3; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 2; i++){
                            faders[i].setProgress(progress);
                        }
                        for(int i = 3; i < bandCount; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }

                else if( seekBar == faders[3]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 3; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                        for(int i = 4; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 3; i++){
                            faders[i].setProgress(progress);
                        }
                        for(int i = 4; i < bandCount; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }

                else if( seekBar == faders[4]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 4; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                        for(int i = 5; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 4; i++){
                            faders[i].setProgress(progress);
                        }
                        for(int i = 5; i < bandCount; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }

                else if( seekBar == faders[5]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 5; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                        for(int i = 6; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 5; i++){
                            faders[i].setProgress(progress);
                        }
                        for(int i = 6; i < bandCount; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }

                else if( seekBar == faders[6]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 6; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                        for(int i = 7; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 6; i++){
                            faders[i].setProgress(progress);
                        }
                        for(int i = 7; i < bandCount; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }

                else if( seekBar == faders[7]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 7; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                        for(int i = 8; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 7; i++){
                            faders[i].setProgress(progress);
                        }
                        for(int i = 8; i < bandCount; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }

                else if( seekBar == faders[8]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 8; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                        for(int i = 9; i < bandCount; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 8; i++){
                            faders[i].setProgress(progress);
                        }
                        for(int i = 9; i < bandCount; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }

                else if( seekBar == faders[9]){
                    if (seekBar.isSelected()) {
                        for(int i = 0; i < 9; i++){
                            if(faders[i].isSelected()) faders[i].setProgress(progress);
                        }
                    } else{
                        for(int i = 0; i < 9; i++){
                            faders[i].setProgress(progress);
                        }
                    }
                }
            }

            else if(chainMode){
                    // Chain mode. In type 2 the switch first holds the nearest neighbours at their
                    // offsets about center, and the moveFaderToward calls then pull any fader
                    // beyond its offset back into range.
                    if(seekBar == faders[0]){
                        // The if covers only the switch, so the moveFaderToward calls after it run
                        // for both chain types.
                        if(chainType2)
                            switch(chainOffset4) {
                                // chainOffset4 identifies the pattern. 4 reaches all nine
                                // neighbours, 8 from +2 reaches seven, 10 from Increase five, and
                                // 12 from +3 four. Any other value, such as +5's 20, centres only
                                // the three nearest; the rest just trail.
                                case 4:
                                    moveFaderWithCenter(faders[1], progress, chainOffset1);
                                    moveFaderWithCenter(faders[2], progress, chainOffset2);
                                    moveFaderWithCenter(faders[3], progress, chainOffset3);
                                    moveFaderWithCenter(faders[4], progress, chainOffset4);
                                    moveFaderWithCenter(faders[5], progress, chainOffset5);
                                    moveFaderWithCenter(faders[6], progress, chainOffset6);
                                    moveFaderWithCenter(faders[7], progress, chainOffset7);
                                    moveFaderWithCenter(faders[8], progress, chainOffset8);
                                    moveFaderWithCenter(faders[9], progress, chainOffset9);
                                    break;
                                case 8:
                                    moveFaderWithCenter(faders[1], progress, chainOffset1);
                                    moveFaderWithCenter(faders[2], progress, chainOffset2);
                                    moveFaderWithCenter(faders[3], progress, chainOffset3);
                                    moveFaderWithCenter(faders[4], progress, chainOffset4);
                                    moveFaderWithCenter(faders[5], progress, chainOffset5);
                                    moveFaderWithCenter(faders[6], progress, chainOffset6);
                                    moveFaderWithCenter(faders[7], progress, chainOffset7);
                                    break;
                                case 10:
                                    moveFaderWithCenter(faders[1], progress, chainOffset1);
                                    moveFaderWithCenter(faders[2], progress, chainOffset2);
                                    moveFaderWithCenter(faders[3], progress, chainOffset3);
                                    moveFaderWithCenter(faders[4], progress, chainOffset4);
                                    moveFaderWithCenter(faders[5], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderWithCenter(faders[1], progress, chainOffset1);
                                    moveFaderWithCenter(faders[2], progress, chainOffset2);
                                    moveFaderWithCenter(faders[3], progress, chainOffset3);
                                    moveFaderWithCenter(faders[4], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderWithCenter(faders[1], progress, chainOffset1);
                                    moveFaderWithCenter(faders[2], progress, chainOffset2);
                                    moveFaderWithCenter(faders[3], progress, chainOffset3);
                            }
                        // A neighbour K places away stays within chainOffsetK of the new position.
                        // With +5 and the drag at 25, fader 1 at 15 goes to 20 and fader 3 at 5
                        // goes to 10.
                        moveFaderToward(faders[1], progress, chainOffset1);
                        moveFaderToward(faders[2], progress, chainOffset2);
                        moveFaderToward(faders[3], progress, chainOffset3);
                        moveFaderToward(faders[4], progress, chainOffset4);
                        moveFaderToward(faders[5], progress, chainOffset5);
                        moveFaderToward(faders[6], progress, chainOffset6);
                        moveFaderToward(faders[7], progress, chainOffset7);
                        moveFaderToward(faders[8], progress, chainOffset8);
                        moveFaderToward(faders[9], progress, chainOffset9);
                    }

                    else if( seekBar == faders[1]){
                        // For inner faders, the two neighbours at equal distance on both sides
                        // share one offset and move as a pair. Once one side runs out of faders,
                        // the other side continues alone with the next offsets.
                        if(chainType2)
                            switch(chainOffset4) {
                                case 4:
                                    moveFaderPairWithCenter(faders[0], faders[2], progress, chainOffset1);
                                    moveFaderWithCenter(faders[3], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                                    moveFaderWithCenter(faders[5], progress, chainOffset4);
                                    moveFaderWithCenter(faders[6], progress, chainOffset5);
                                    moveFaderWithCenter(faders[7], progress, chainOffset6);
                                    moveFaderWithCenter(faders[8], progress, chainOffset7);
                                    moveFaderWithCenter(faders[9], progress, chainOffset8);
                                    break;
                                case 8:
                                    moveFaderPairWithCenter(faders[0], faders[2], progress, chainOffset1);
                                    moveFaderWithCenter(faders[3], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                                    moveFaderWithCenter(faders[5], progress, chainOffset4);
                                    moveFaderWithCenter(faders[6], progress, chainOffset5);
                                    moveFaderWithCenter(faders[7], progress, chainOffset6);
                                    moveFaderWithCenter(faders[8], progress, chainOffset7);
                                    break;
                                case 10:
                                    moveFaderPairWithCenter(faders[0], faders[2], progress, chainOffset1);
                                    moveFaderWithCenter(faders[3], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                                    moveFaderWithCenter(faders[5], progress, chainOffset4);
                                    moveFaderWithCenter(faders[6], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderPairWithCenter(faders[0], faders[2], progress, chainOffset1);
                                    moveFaderWithCenter(faders[3], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                                    moveFaderWithCenter(faders[5], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderPairWithCenter(faders[0], faders[2], progress, chainOffset1);
                                    moveFaderWithCenter(faders[3], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                            }
                        moveFaderPairToward(faders[0], faders[2], progress, chainOffset1);
                        moveFaderToward(faders[3], progress, chainOffset2);
                        moveFaderToward(faders[4], progress, chainOffset3);
                        moveFaderToward(faders[5], progress, chainOffset4);
                        moveFaderToward(faders[6], progress, chainOffset5);
                        moveFaderToward(faders[7], progress, chainOffset6);
                        moveFaderToward(faders[8], progress, chainOffset7);
                        moveFaderToward(faders[9], progress, chainOffset8);
                    }

                    else if( seekBar == faders[2]){
                        if(chainType2)
                            switch(chainOffset4){
                                case 4:
                                    moveFaderPairWithCenter(faders[1], faders[3], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[0], faders[4], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                                    moveFaderWithCenter(faders[6], progress, chainOffset4);
                                    moveFaderWithCenter(faders[7], progress, chainOffset5);
                                    moveFaderWithCenter(faders[8], progress, chainOffset6);
                                    moveFaderWithCenter(faders[9], progress, chainOffset7);
                                    break;
                                case 8:
                                    moveFaderPairWithCenter(faders[1], faders[3], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[0], faders[4], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                                    moveFaderWithCenter(faders[6], progress, chainOffset4);
                                    moveFaderWithCenter(faders[7], progress, chainOffset5);
                                    moveFaderWithCenter(faders[8], progress, chainOffset6);
                                    moveFaderWithCenter(faders[9], progress, chainOffset7);
                                    break;
                                case 10:
                                    moveFaderPairWithCenter(faders[1], faders[3], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[0], faders[4], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                                    moveFaderWithCenter(faders[6], progress, chainOffset4);
                                    moveFaderWithCenter(faders[7], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderPairWithCenter(faders[1], faders[3], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[0], faders[4], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                                    moveFaderWithCenter(faders[6], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderPairWithCenter(faders[1], faders[3], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[0], faders[4], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                            }
                        moveFaderPairToward(faders[1], faders[3], progress, chainOffset1);
                        moveFaderPairToward(faders[0], faders[4], progress, chainOffset2);
                        moveFaderToward(faders[5], progress, chainOffset3);
                        moveFaderToward(faders[6], progress, chainOffset4);
                        moveFaderToward(faders[7], progress, chainOffset5);
                        moveFaderToward(faders[8], progress, chainOffset6);
                        moveFaderToward(faders[9], progress, chainOffset7);
                    }

                    else if( seekBar == faders[3]){
                        if(chainType2)
                            switch(chainOffset4) {
                                case 4:
                                    moveFaderPairWithCenter(faders[2], faders[4], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[1], faders[5], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[0], faders[6], progress, chainOffset3);
                                    moveFaderWithCenter(faders[7], progress, chainOffset4);
                                    moveFaderWithCenter(faders[8], progress, chainOffset5);
                                    moveFaderWithCenter(faders[9], progress, chainOffset6);
                                    break;
                                case 8:
                                    moveFaderPairWithCenter(faders[2], faders[4], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[1], faders[5], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[0], faders[6], progress, chainOffset3);
                                    moveFaderWithCenter(faders[7], progress, chainOffset4);
                                    moveFaderWithCenter(faders[8], progress, chainOffset5);
                                    moveFaderWithCenter(faders[9], progress, chainOffset6);
                                    break;
                                case 10:
                                    moveFaderPairWithCenter(faders[2], faders[4], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[1], faders[5], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[0], faders[6], progress, chainOffset3);
                                    moveFaderWithCenter(faders[7], progress, chainOffset4);
                                    moveFaderWithCenter(faders[8], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderPairWithCenter(faders[2], faders[4], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[1], faders[5], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[0], faders[6], progress, chainOffset3);
                                    moveFaderWithCenter(faders[7], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderPairWithCenter(faders[2], faders[4], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[1], faders[5], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[0], faders[6], progress, chainOffset3);
                            }
                        moveFaderPairToward(faders[2], faders[4], progress, chainOffset1);
                        moveFaderPairToward(faders[1], faders[5], progress, chainOffset2);
                        moveFaderPairToward(faders[0], faders[6], progress, chainOffset3);
                        moveFaderToward(faders[7], progress, chainOffset4);
                        moveFaderToward(faders[8], progress, chainOffset5);
                        moveFaderToward(faders[9], progress, chainOffset6);
                    }

                    else if( seekBar == faders[4]){
                        if(chainType2)
                            switch(chainOffset4) {
                                case 4:
                                    moveFaderPairWithCenter(faders[3], faders[5], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[2], faders[6], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[1], faders[7], progress, chainOffset3);
                                    moveFaderPairWithCenter(faders[0], faders[8], progress, chainOffset4);
                                    moveFaderWithCenter(faders[9], progress, chainOffset5);
                                    break;
                                case 8:
                                    moveFaderPairWithCenter(faders[3], faders[5], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[2], faders[6], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[1], faders[7], progress, chainOffset3);
                                    moveFaderPairWithCenter(faders[0], faders[8], progress, chainOffset4);
                                    moveFaderWithCenter(faders[9], progress, chainOffset5);
                                    break;
                                case 10:
                                    moveFaderPairWithCenter(faders[3], faders[5], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[2], faders[6], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[1], faders[7], progress, chainOffset3);
                                    moveFaderPairWithCenter(faders[0], faders[8], progress, chainOffset4);
                                    moveFaderWithCenter(faders[9], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderPairWithCenter(faders[3], faders[5], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[2], faders[6], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[1], faders[7], progress, chainOffset3);
                                    moveFaderPairWithCenter(faders[0], faders[8], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderPairWithCenter(faders[3], faders[5], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[2], faders[6], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[1], faders[7], progress, chainOffset3);
                            }
                        moveFaderPairToward(faders[3], faders[5], progress, chainOffset1);
                        moveFaderPairToward(faders[2], faders[6], progress, chainOffset2);
                        moveFaderPairToward(faders[1], faders[7], progress, chainOffset3);
                        moveFaderPairToward(faders[0], faders[8], progress, chainOffset4);
                        moveFaderToward(faders[9], progress, chainOffset5);
                    }

                    else if( seekBar == faders[5]){
                        if(chainType2)
                            switch(chainOffset4) {
                                case 4:
                                    moveFaderPairWithCenter(faders[4], faders[6], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[3], faders[7], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[2], faders[8], progress, chainOffset3);
                                    moveFaderPairWithCenter(faders[1], faders[9], progress, chainOffset4);
                                    moveFaderWithCenter(faders[0], progress, chainOffset5);
                                    break;
                                case 8:
                                    moveFaderPairWithCenter(faders[4], faders[6], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[3], faders[7], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[2], faders[8], progress, chainOffset3);
                                    moveFaderPairWithCenter(faders[1], faders[9], progress, chainOffset4);
                                    moveFaderWithCenter(faders[0], progress, chainOffset5);
                                    break;
                                case 10:
                                    moveFaderPairWithCenter(faders[4], faders[6], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[3], faders[7], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[2], faders[8], progress, chainOffset3);
                                    moveFaderPairWithCenter(faders[1], faders[9], progress, chainOffset4);
                                    moveFaderWithCenter(faders[0], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderPairWithCenter(faders[4], faders[6], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[3], faders[7], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[2], faders[8], progress, chainOffset3);
                                    moveFaderPairWithCenter(faders[1], faders[9], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderPairWithCenter(faders[4], faders[6], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[3], faders[7], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[2], faders[8], progress, chainOffset3);
                            }
                        moveFaderPairToward(faders[4], faders[6], progress, chainOffset1);
                        moveFaderPairToward(faders[3], faders[7], progress, chainOffset2);
                        moveFaderPairToward(faders[2], faders[8], progress, chainOffset3);
                        moveFaderPairToward(faders[1], faders[9], progress, chainOffset4);
                        moveFaderToward(faders[0], progress, chainOffset5);
                    }

                    else if( seekBar == faders[6]){
                        if(chainType2)
                            switch(chainOffset4) {
                                case 4:
                                    moveFaderPairWithCenter(faders[5], faders[7], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[4], faders[8], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[3], faders[9], progress, chainOffset3);
                                    moveFaderWithCenter(faders[2], progress, chainOffset4);
                                    moveFaderWithCenter(faders[1], progress, chainOffset5);
                                    moveFaderWithCenter(faders[0], progress, chainOffset6);
                                    break;
                                case 8:
                                    moveFaderPairWithCenter(faders[5], faders[7], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[4], faders[8], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[3], faders[9], progress, chainOffset3);
                                    moveFaderWithCenter(faders[2], progress, chainOffset4);
                                    moveFaderWithCenter(faders[1], progress, chainOffset5);
                                    moveFaderWithCenter(faders[0], progress, chainOffset6);
                                    break;
                                case 10:
                                    moveFaderPairWithCenter(faders[5], faders[7], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[4], faders[8], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[3], faders[9], progress, chainOffset3);
                                    moveFaderWithCenter(faders[2], progress, chainOffset4);
                                    moveFaderWithCenter(faders[1], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderPairWithCenter(faders[5], faders[7], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[4], faders[8], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[3], faders[9], progress, chainOffset3);
                                    moveFaderWithCenter(faders[2], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderPairWithCenter(faders[5], faders[7], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[4], faders[8], progress, chainOffset2);
                                    moveFaderPairWithCenter(faders[3], faders[9], progress, chainOffset3);
                            }
                        moveFaderPairToward(faders[5], faders[7], progress, chainOffset1);
                        moveFaderPairToward(faders[4], faders[8], progress, chainOffset2);
                        moveFaderPairToward(faders[3], faders[9], progress, chainOffset3);
                        moveFaderToward(faders[2], progress, chainOffset4);
                        moveFaderToward(faders[1], progress, chainOffset5);
                        moveFaderToward(faders[0], progress, chainOffset6);
                    }

                    else if( seekBar == faders[7]){
                        if(chainType2)
                            switch(chainOffset4) {
                                case 4:
                                    moveFaderPairWithCenter(faders[6], faders[8], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[5], faders[9], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                                    moveFaderWithCenter(faders[3], progress, chainOffset4);
                                    moveFaderWithCenter(faders[2], progress, chainOffset5);
                                    moveFaderWithCenter(faders[1], progress, chainOffset6);
                                    moveFaderWithCenter(faders[0], progress, chainOffset7);
                                    break;
                                case 8:
                                    moveFaderPairWithCenter(faders[6], faders[8], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[5], faders[9], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                                    moveFaderWithCenter(faders[3], progress, chainOffset4);
                                    moveFaderWithCenter(faders[2], progress, chainOffset5);
                                    moveFaderWithCenter(faders[1], progress, chainOffset6);
                                    moveFaderWithCenter(faders[0], progress, chainOffset7);
                                    break;
                                case 10:
                                    moveFaderPairWithCenter(faders[6], faders[8], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[5], faders[9], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                                    moveFaderWithCenter(faders[3], progress, chainOffset4);
                                    moveFaderWithCenter(faders[2], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderPairWithCenter(faders[6], faders[8], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[5], faders[9], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                                    moveFaderWithCenter(faders[3], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderPairWithCenter(faders[6], faders[8], progress, chainOffset1);
                                    moveFaderPairWithCenter(faders[5], faders[9], progress, chainOffset2);
                                    moveFaderWithCenter(faders[4], progress, chainOffset3);
                            }
                        moveFaderPairToward(faders[6], faders[8], progress, chainOffset1);
                        moveFaderPairToward(faders[5], faders[9], progress, chainOffset2);
                        moveFaderToward(faders[4], progress, chainOffset3);
                        moveFaderToward(faders[3], progress, chainOffset4);
                        moveFaderToward(faders[2], progress, chainOffset5);
                        moveFaderToward(faders[1], progress, chainOffset6);
                        moveFaderToward(faders[0], progress, chainOffset7);
                    }

                    else if( seekBar == faders[8]){
                        if(chainType2)
                            switch(chainOffset4) {
                                case 4:
                                    // Fader 9 is the only neighbour beyond fader 8, so this pair
                                    // is fader 9 and fader 7.
                                    moveFaderPairWithCenter(faders[9], faders[7], progress, chainOffset1);
                                    moveFaderWithCenter(faders[6], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                                    moveFaderWithCenter(faders[4], progress, chainOffset4);
                                    moveFaderWithCenter(faders[3], progress, chainOffset5);
                                    moveFaderWithCenter(faders[2], progress, chainOffset6);
                                    moveFaderWithCenter(faders[1], progress, chainOffset7);
                                    moveFaderWithCenter(faders[0], progress, chainOffset8);
                                    break;
                                case 8:
                                    moveFaderPairWithCenter(faders[9], faders[7], progress, chainOffset1);
                                    moveFaderWithCenter(faders[6], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                                    moveFaderWithCenter(faders[4], progress, chainOffset4);
                                    moveFaderWithCenter(faders[3], progress, chainOffset5);
                                    moveFaderWithCenter(faders[2], progress, chainOffset6);
                                    moveFaderWithCenter(faders[1], progress, chainOffset7);
                                    break;
                                case 10:
                                    moveFaderPairWithCenter(faders[9], faders[7], progress, chainOffset1);
                                    moveFaderWithCenter(faders[6], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                                    moveFaderWithCenter(faders[4], progress, chainOffset4);
                                    moveFaderWithCenter(faders[3], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderPairWithCenter(faders[9], faders[7], progress, chainOffset1);
                                    moveFaderWithCenter(faders[6], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                                    moveFaderWithCenter(faders[4], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderPairWithCenter(faders[9], faders[7], progress, chainOffset1);
                                    moveFaderWithCenter(faders[6], progress, chainOffset2);
                                    moveFaderWithCenter(faders[5], progress, chainOffset3);
                            }
                        moveFaderPairToward(faders[9], faders[7], progress, chainOffset1);
                        moveFaderToward(faders[6], progress, chainOffset2);
                        moveFaderToward(faders[5], progress, chainOffset3);
                        moveFaderToward(faders[4], progress, chainOffset4);
                        moveFaderToward(faders[3], progress, chainOffset5);
                        moveFaderToward(faders[2], progress, chainOffset6);
                        moveFaderToward(faders[1], progress, chainOffset7);
                        moveFaderToward(faders[0], progress, chainOffset8);
                    }

                    else if( seekBar == faders[9]){
                        // Fader 9 has neighbours only below it, mirroring fader 0.
                        if(chainType2)
                            switch(chainOffset4) {
                                case 4:
                                    moveFaderWithCenter(faders[8], progress, chainOffset1);
                                    moveFaderWithCenter(faders[7], progress, chainOffset2);
                                    moveFaderWithCenter(faders[6], progress, chainOffset3);
                                    moveFaderWithCenter(faders[5], progress, chainOffset4);
                                    moveFaderWithCenter(faders[4], progress, chainOffset5);
                                    moveFaderWithCenter(faders[3], progress, chainOffset6);
                                    moveFaderWithCenter(faders[2], progress, chainOffset7);
                                    moveFaderWithCenter(faders[1], progress, chainOffset8);
                                    moveFaderWithCenter(faders[0], progress, chainOffset9);
                                    break;
                                case 8:
                                    moveFaderWithCenter(faders[8], progress, chainOffset1);
                                    moveFaderWithCenter(faders[7], progress, chainOffset2);
                                    moveFaderWithCenter(faders[6], progress, chainOffset3);
                                    moveFaderWithCenter(faders[5], progress, chainOffset4);
                                    moveFaderWithCenter(faders[4], progress, chainOffset5);
                                    moveFaderWithCenter(faders[3], progress, chainOffset6);
                                    moveFaderWithCenter(faders[2], progress, chainOffset7);
                                    break;
                                case 10:
                                    moveFaderWithCenter(faders[8], progress, chainOffset1);
                                    moveFaderWithCenter(faders[7], progress, chainOffset2);
                                    moveFaderWithCenter(faders[6], progress, chainOffset3);
                                    moveFaderWithCenter(faders[5], progress, chainOffset4);
                                    moveFaderWithCenter(faders[4], progress, chainOffset5);
                                    break;
                                case 12:
                                    moveFaderWithCenter(faders[8], progress, chainOffset1);
                                    moveFaderWithCenter(faders[7], progress, chainOffset2);
                                    moveFaderWithCenter(faders[6], progress, chainOffset3);
                                    moveFaderWithCenter(faders[5], progress, chainOffset4);
                                    break;
                                default:
                                    moveFaderWithCenter(faders[8], progress, chainOffset1);
                                    moveFaderWithCenter(faders[7], progress, chainOffset2);
                                    moveFaderWithCenter(faders[6], progress, chainOffset3);
                            }
                        moveFaderToward(faders[8], progress, chainOffset1);
                        moveFaderToward(faders[7], progress, chainOffset2);
                        moveFaderToward(faders[6], progress, chainOffset3);
                        moveFaderToward(faders[5], progress, chainOffset4);
                        moveFaderToward(faders[4], progress, chainOffset5);
                        moveFaderToward(faders[3], progress, chainOffset6);
                        moveFaderToward(faders[2], progress, chainOffset7);
                        moveFaderToward(faders[1], progress, chainOffset8);
                        moveFaderToward(faders[0], progress, chainOffset9);
                    }
                }
            }

        // Maps positions 0 to 30 onto −1500 to 1500 in integer arithmetic, 100 per step. Position
        // 7 gives 21000 / 30 − 1500 = −800, and 15 gives 0.
        int holdAmp = progress * 3000 / 30 - 1500;

        // Finds which fader reported. The gain fader is matched on the first pass, through the
        // else branch, because that test does not depend on i.
        for(int i = 0; i < bandCount; i++) {

            if (faders[i] == seekBar) {

                // setProgress calls elsewhere in this class come back here with fromUser false
                // when the faders report to this listener. That way buttons, presets and faders
                // moved by linking all reach the engine through this one path. SeekBar reports
                // every setProgress call, also one that leaves the value unchanged.
                setBandGain(i, baseBandLevels[i] + holdAmp);
                // currentLevels and sliderPositions are written after the send, so they describe
                // what was last handed to the engine.
                currentLevels[i] = baseBandLevels[i] + holdAmp;
                faderValues[i].setText(String.valueOf(holdAmp/scaleValue));
                sliderPositions[i] = progress;
                break;

            } else if (seekBar == faders[10]) {

                // The gain fader drives the loudness enhancer. Any position other than center
                // enables it with the offset as the target gain in millibels, so 30 gives +1500
                // mB; center sets 0 and disables it.
                if(AndroidActivity.loudnessEnhancer != null) {

                    try {
                        if (progress != 15) {
                            AndroidActivity.loudnessEnhancer.setEnabled(true);
                            AndroidActivity.loudnessEnhancer.setTargetGain(holdAmp);
                        } else {
                            AndroidActivity.loudnessEnhancer.setTargetGain(0);
                            AndroidActivity.loudnessEnhancer.setEnabled(false);
                        }
                        // The gain readout divides by 100 whatever the band scale is, so −800
                        // shows −8.
                        faderValues[10].setText(String.valueOf(holdAmp / 100));
                        currentLevels[10] = holdAmp;
                        sliderPositions[10] = progress;

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (java.lang.RuntimeException e) {
                        e.printStackTrace();
                    }

                } else showToast("Audio Engine Status", "INPUT GAIN Not Supported in Current Session");
                // With no enhancer, every gain move shows the toast and leaves the gain's stored
                // level and position unchanged.
                break;
            }
        }

        // Any fader change ends bypass. The bypass handler then resends every band from
        // currentLevels, which already include this change.
        if(bypassed) bypassButton.callOnClick();

    }


    /**
     * Start of a user drag. The parent view is told not to intercept the touch, so a scrolling
     * container cannot take over once the drag has begun.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
        if(bypassed) bypassButton.callOnClick();

        // Each drag gets its own undo point, taken from the positions before the drag moves
        // anything.
        saveUndoSnapshot();

    }

    /**
     * After a drag, link modes take the final positions as their next reference, and the result is
     * saved under the checked row.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(linkMode || selectiveLinkMode) {
            for (int i = 0; i < bandCount; i++) {
                faders[i].setSecondaryProgress(faders[i].getProgress());
            }
        }
        savePresetLevels("levels" + presetList.getCheckedItemPosition());
    }


    /**
     * Handles only request 101, the record permission. Once it is granted, a Visualizer is created
     * on audio session 0, the global output mix, if none exists. It is then configured, and
     * metering starts if the equalizer is enabled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case 101: {
                    // The permission is tested again rather than read from grantResults, and
                    // creation is skipped when a Visualizer already exists.
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && visualizer == null) {
                        try {
                            // If construction fails the field stays null, setupVisualizer returns
                            // at once, and the meter toggle leaves metering off.
                            visualizer = new Visualizer(0);
                        } catch (UnsupportedOperationException e){
                            e.printStackTrace();
                        } catch (java.lang.RuntimeException e){
                            e.printStackTrace();
                        }
                        setupVisualizer();
                        if (enableCheckBox.isChecked()){
                            meterToggle.callOnClick();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Asks for write and then read storage access one at a time, under request codes 103 and 104.
     * It returns true only when both are already granted; on false, the caller must try again
     * after the user answers.
     */
    private boolean ensureStoragePermission() {

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            return false;
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 104);
            return false;
        }
        return true;
    }

    /**
     * Shown on API 30 and above unless the isAlerted3 flag is already set, and never while
     * finishing; the DONE button goes to DataWarningDoneListener.
     */
    private void showDataWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || prefs.getBoolean("isAlerted3", false)
                || isFinishing()) {
            return;
        }
        AlertDialog.Builder warningDialog =
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        warningDialog.setIcon(R.drawable.ic_launcher);
        warningDialog.setTitle("IMPORTANT!");
        warningDialog.setMessage("Clearing app data or uninstalling app will delete saved preset files");
        warningDialog.setPositiveButton("DONE", new DataWarningDoneListener(this));
        try {
            if (!isFinishing()) warningDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies a built-in table for the checked row; custom rows 0 to 5 fall through the default
     * and change nothing.
     */
    private void applyPresetForSelection() {
        switch (presetList.getCheckedItemPosition()) {
            case 6:
                applyLevels(rockLevels);
                break;
            case 7:
                applyLevels(popLevels);
                break;
            case 8:
                applyLevels(rnbLevels);
                break;
            case 9:
                applyLevels(classicLevels);
                break;
            case 10:
                applyLevels(electroLevels);
                break;
            case 11:
                applyLevels(danceLevels);
                break;
            case 12:
                applyLevels(clubLevels);
                break;
            case 13:
                applyLevels(acousticLevels);
                break;
            case 14:
                applyLevels(drumsLevels);
                break;
            case 15:
                applyLevels(vocalsLevels);
                break;
            case 16:
                applyLevels(deepLevels);
                break;
            case 17:
                applyLevels(smoothLevels);
                break;
            case 18:
                applyLevels(presenceLevels);
                break;
            case 19:
                applyLevels(enhanceLevels);
                break;
            case 20:
                applyLevels(crunchLevels);
                break;
            case 21:
                applyLevels(fatLevels);
                break;
            case 22:
                applyLevels(highCutLevels);
                break;
            case 23:
                applyLevels(rollHighsLevels);
                break;
            case 24:
                applyLevels(lowCutLevels);
                break;
            default:
                break;
        }
    }

    /**
     * Moves all eleven faders, gain included, to a table. In link modes the secondary progress
     * follows, so the next linked drag starts from these values.
     */
    private void applyLevels(int[] levels) {
        try {
            for (int i = 0; i < 11; i++) {
                faders[i].setProgress(levels[i]);
                if (linkMode || selectiveLinkMode) {
                    faders[i].setSecondaryProgress(levels[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a custom row. Each fader reads the prefix plus its index, so levels3 gives the keys
     * levels30 to levels310, each defaulting to 15.
     */
    private void loadPresetFromPrefs(String prefix) {
        try {
            for (int i = 0; i < 11; i++) {
                int level = prefs.getInt(prefix + i, 15);
                faders[i].setProgress(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a built-in row: a saved edit wins, and a fader without a saved value takes the table's
     * entry.
     */
    private void loadPresetLevels(String prefix, int[] levels) {
        try {
            for (int i = 0; i < 11; i++) {
                int level = prefs.getInt(prefix + i, levels[i]);
                faders[i].setProgress(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Presses +5 first, so the offsets are set whichever mode follows. The saved isSUS flag, true
     * by default, then picks suspend or chain, and chain gets +5 again after its own handler runs.
     */
    private void restoreModeState() {
        chain5Button.callOnClick();
        if (prefs.getBoolean("isSUS", true)) {
            suspendButton.callOnClick();
        } else {
            chainModeButton.callOnClick();
            chain5Button.callOnClick();
        }
    }

    /**
     * Exports a row to a file. The row is opened first so the faders hold its levels; then the
     * eleven positions are written as one byte each, fader 0 first, with no header.
     */
    private void saveFileLevels(File file, int preset) {
        // The simulated tap also sends those levels to the engine and makes this row the checked
        // one.
        presetList.performItemClick(null, preset, -1);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // Positions run from 0 to 30, so each fits in a byte unchanged.
            byte[] data = new byte[11];
            for (int i = 0; i < 11; i++) {
                data[i] = (byte) faders[i].getProgress();
            }
            stream.write(data);
            stream.close();
            showToast("'" + file.getName() + "' saved to file", "SUCCESS");
        } catch (SecurityException e) {
            e.printStackTrace();
            showToast("Failed to save file", "ERROR");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("Failed to save file", "ERROR");
        } catch (IOException e) {
            e.printStackTrace();
            showToast("Failed to save file", "ERROR");
        }
    }

    /**
     * Asks before replacing an existing file. Replace hands the file and row to
     * PresetOverwriteListener, and Cancel goes to CancelDialogListener.
     */
    private void showOverwriteDialog(File file, int preset) {
        if (isFinishing()) return;
        AlertDialog.Builder overwrite =
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        overwrite.setIcon(R.drawable.ic_launcher);
        overwrite.setTitle("Replace file?");
        overwrite.setMessage("File '" + file.getName()
                + "' already exists in the storage. Press 'Replace' to overwrite file or 'Cancel' to suspend operation");
        overwrite.setPositiveButton("Replace", new PresetOverwriteListener(this, file, preset));
        overwrite.setNegativeButton("Cancel", new CancelDialogListener(this));
        try {
            if (!isFinishing()) overwrite.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prompts for a new row title, prefilled and fully selected so that typing replaces it. DONE
     * passes the field and the row to RenamePresetClickListener.
     */
    private void showRenameDialog(String title, int position) {

        if (isFinishing()) return;

        AlertDialog.Builder rename =
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        rename.setTitle("Rename " + title);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(title);
        input.selectAll();
        rename.setView(input);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up so the selected text can be typed over straight away.
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        rename.setPositiveButton("DONE", new RenamePresetClickListener(this, input, position));
        rename.setNegativeButton("Cancel", new DismissListener(this));

        try {
            if (!isFinishing()) rename.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves all eleven fader positions under the prefix plus the fader index. Callers build the
     * prefix from the checked row, and on API 29 and above row 2 goes to levels2a, the key
     * onItemClick reads for it.
     */
    private void savePresetLevels(String prefix){
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P && presetList.getCheckedItemPosition() == 2){
            prefix = "levels2a";
        }
        prefsEditor = prefs.edit();
        for (int i = 0; i < 11; i++) {
            // Positions come straight from the SeekBars, not from sliderPositions.
            prefsEditor.putInt(prefix + i,faders[i].getProgress());
        }
        prefsEditor.apply();
    }

    /**
     * Lists every file in the app's external files folder by name. An empty folder gives a toast
     * instead of the dialog.
     */
    private void showPresetPicker() {
        if (isFinishing()) return;

        AlertDialog.Builder presetsDialog =
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        presetsDialog.setIcon(R.drawable.ic_launcher);
        presetsDialog.setTitle("Select preset from file");
        presetsDialog.setCancelable(true);

        ListView presetsList = new ListView(this);
        ArrayList<String> presetsListView = new ArrayList<>();
        File[] files = getExternalFilesDir(null).listFiles();
        if (files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                presetsListView.add(files[i].getName());
            }
            presetsList.setAdapter(new PresetListAdapter(this, presetsListView));
            presetsDialog.setView(presetsList);
            // The listener gets the same array the names came from, so a list index is also a file
            // index.
            presetsList.setOnItemClickListener(new PresetLoadListener(this, files));
            presetsDialog.setNegativeButton("CLOSE", new DismissDialogListener(this));
            try {
                if (!isFinishing()) presetsDialog.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("Preset files not found!", "");
        }
    }

    /**
     * Static accessors through which the helper classes in unnamed/ reach private state. They
     * add no checks of their own.
     */
    public static Handler getHandler(EQ eq)
    {
        return eq.handler;
    }
    
    public static void setBandGains(EQ eq, Integer[] bandGains)
    {
        // Must run before any fader reports, because setBandGain stores into this array.
        eq.bandGains = bandGains;
    }
    
    public static int getCurrentPreset(EQ eq)
    {
        return eq.currentPreset;
    }
    
    public static int[] getCurrentLevels(EQ eq)
    {
        // Returns the live array, so helpers read and change the same levels that this class
        // sends.
        return eq.currentLevels;
    }
    
    public static int[] getSliderPositions(EQ eq)
    {
        return eq.sliderPositions;
    }
    
    public static int[] getUndoLevels(EQ eq)
    {
        return eq.undoLevels;
    }
    
    public static int[] getRedoLevels(EQ eq)
    {
        return eq.redoLevels;
    }
    
    public static boolean isUpDirection(EQ eq)
    {
        return eq.upDirection;
    }
    
    public static boolean isDownDirection(EQ eq)
    {
        return eq.downDirection;
    }
    
    public static boolean isRotateRight(EQ eq)
    {
        return eq.rotateRight;
    }
    
    public static boolean isRotateLeft(EQ eq)
    {
        return eq.rotateLeft;
    }
    
    public static boolean isTouchActive(EQ eq)
    {
        return eq.touchActive;
    }
    
    public static void setTouchActive(EQ eq, boolean touchActive)
    {
        eq.touchActive = touchActive;
    }
    
    public static int getBandCount(EQ eq)
    {
        return eq.bandCount;
    }
    
    public static RelativeLayout getFadersLayout(EQ eq)
    {
        return eq.fadersLayout;
    }
    
    public static void setFadersLayout(EQ eq, RelativeLayout fadersLayout)
    {
        eq.fadersLayout = fadersLayout;
    }
    
    public static RelativeLayout getRootLayout(EQ eq)
    {
        return eq.rootLayout;
    }
    
    public static Visualizer getVisualizer(EQ eq)
    {
        return eq.visualizer;
    }
    
    public static void setVisualizer(EQ eq, Visualizer visualizer)
    {
        eq.visualizer = visualizer;
    }
    
    public static ImageView getChainTypeIcon(EQ eq)
    {
        return eq.chainTypeIcon;
    }
    
    public static void setChainTypeIcon(EQ eq, ImageView chainTypeIcon)
    {
        eq.chainTypeIcon = chainTypeIcon;
    }
    
    public static SharedPreferences getPrefs(EQ eq)
    {
        return eq.prefs;
    }
    
    public static SharedPreferences.Editor getPrefsEditor(EQ eq)
    {
        return eq.prefsEditor;
    }
    
    public static void setPrefsEditor(EQ eq, SharedPreferences.Editor prefsEditor)
    {
        eq.prefsEditor = prefsEditor;
    }
    
    public static CheckBox getEnableCheckBox(EQ eq)
    {
        return eq.enableCheckBox;
    }
    
    public static void setEnableCheckBox(EQ eq, CheckBox enableCheckBox)
    {
        eq.enableCheckBox = enableCheckBox;
    }
    
    public static TextView getLinkButton(EQ eq)
    {
        return eq.linkButton;
    }
    
    public static void setLinkButton(EQ eq, TextView linkButton)
    {
        eq.linkButton = linkButton;
    }
    
    public static TextView getChain3Button(EQ eq)
    {
        return eq.chain3Button;
    }
    
    public static void setChain3Button(EQ eq, TextView chain3Button)
    {
        eq.chain3Button = chain3Button;
    }
    
    public static TextView getChain4Button(EQ eq)
    {
        return eq.chain4Button;
    }
    
    public static void setChain4Button(EQ eq, TextView chain4Button)
    {
        eq.chain4Button = chain4Button;
    }
    
    public static TextView getChain5Button(EQ eq)
    {
        return eq.chain5Button;
    }
    
    public static void setChain5Button(EQ eq, TextView chain5Button)
    {
        eq.chain5Button = chain5Button;
    }
    
    public static TextView getChain2Button(EQ eq)
    {
        return eq.chain2Button;
    }
    
    public static void setChain2Button(EQ eq, TextView chain2Button)
    {
        eq.chain2Button = chain2Button;
    }
    
    public static TextView getChainIncreaseButton(EQ eq)
    {
        return eq.chainIncreaseButton;
    }
    
    public static void setChainIncreaseButton(EQ eq, TextView chainIncreaseButton)
    {
        eq.chainIncreaseButton = chainIncreaseButton;
    }
    
    public static TextView getChainAlternateButton(EQ eq)
    {
        return eq.chainAlternateButton;
    }
    
    public static void setChainAlternateButton(EQ eq, TextView chainAlternateButton)
    {
        eq.chainAlternateButton = chainAlternateButton;
    }
    
    public static TextView getChainWaveButton(EQ eq)
    {
        return eq.chainWaveButton;
    }
    
    public static void setChainWaveButton(EQ eq, TextView chainWaveButton)
    {
        eq.chainWaveButton = chainWaveButton;
    }
    
    public static TextView getChainModeButton(EQ eq)
    {
        return eq.chainModeButton;
    }
    
    public static void setChainModeButton(EQ eq, TextView chainModeButton)
    {
        eq.chainModeButton = chainModeButton;
    }
    
    public static TextView getLinkAllButton(EQ eq)
    {
        return eq.linkAllButton;
    }
    
    public static void setLinkAllButton(EQ eq, TextView linkAllButton)
    {
        eq.linkAllButton = linkAllButton;
    }
    
    public static TextView getSelectiveLinkButton(EQ eq)
    {
        return eq.selectiveLinkButton;
    }
    
    public static void setSelectiveLinkButton(EQ eq, TextView selectiveLinkButton)
    {
        eq.selectiveLinkButton = selectiveLinkButton;
    }
    
    public static TextView getClearSelectionButton(EQ eq)
    {
        return eq.clearSelectionButton;
    }
    
    public static void setClearSelectionButton(EQ eq, TextView clearSelectionButton)
    {
        eq.clearSelectionButton = clearSelectionButton;
    }
    
    public static TextView getAbsoluteButton(EQ eq)
    {
        return eq.absoluteButton;
    }
    
    public static void setAbsoluteButton(EQ eq, TextView absoluteButton)
    {
        eq.absoluteButton = absoluteButton;
    }
    
    public static TextView getSuspendButton(EQ eq)
    {
        return eq.suspendButton;
    }
    
    public static void setSuspendButton(EQ eq, TextView suspendButton)
    {
        eq.suspendButton = suspendButton;
    }
    
    public static TextView getGetSetButton(EQ eq)
    {
        return eq.getSetButton;
    }
    
    public static void setGetSetButton(EQ eq, TextView getSetButton)
    {
        eq.getSetButton = getSetButton;
    }
    
    public static TextView getBypassButton(EQ eq)
    {
        return eq.bypassButton;
    }
    
    public static void setBypassButton(EQ eq, TextView bypassButton)
    {
        eq.bypassButton = bypassButton;
    }
    
    public static TextView getScaleButton(EQ eq)
    {
        return eq.scaleButton;
    }
    
    public static void setScaleButton(EQ eq, TextView scaleButton)
    {
        eq.scaleButton = scaleButton;
    }
    
    public static TextView getResetButton(EQ eq)
    {
        return eq.resetButton;
    }
    
    public static void setResetButton(EQ eq, TextView resetButton)
    {
        eq.resetButton = resetButton;
    }
    
    public static void setStatusLabel(EQ eq, TextView statusLabel)
    {
        eq.statusLabel = statusLabel;
    }
    
    public static void setModeLabel(EQ eq, TextView modeLabel)
    {
        eq.modeLabel = modeLabel;
    }
    
    public static void setScaleLabel(EQ eq, TextView scaleLabel)
    {
        eq.scaleLabel = scaleLabel;
    }
    
    public static void setMeteringLabel(EQ eq, TextView meteringLabel)
    {
        eq.meteringLabel = meteringLabel;
    }
    
    public static void setPresetLabel(EQ eq, TextView presetLabel)
    {
        eq.presetLabel = presetLabel;
    }
    
    public static TextView getUndoButton(EQ eq)
    {
        return eq.undoButton;
    }
    
    public static void setUndoButton(EQ eq, TextView undoButton)
    {
        eq.undoButton = undoButton;
    }
    
    public static TextView getDrawButton(EQ eq)
    {
        return eq.drawButton;
    }
    
    public static void setDrawButton(EQ eq, TextView drawButton)
    {
        eq.drawButton = drawButton;
    }
    
    public static TextView getMeterToggle(EQ eq)
    {
        return eq.meterToggle;
    }
    
    public static void setMeterToggle(EQ eq, TextView meterToggle)
    {
        eq.meterToggle = meterToggle;
    }
    
    public static TextView getMeterReadout(EQ eq)
    {
        return eq.meterReadout;
    }
    
    public static void setMeterReadout(EQ eq, TextView meterReadout)
    {
        eq.meterReadout = meterReadout;
    }
    
    public static TextView getRandomButton(EQ eq)
    {
        return eq.randomButton;
    }
    
    public static void setRandomButton(EQ eq, TextView randomButton)
    {
        eq.randomButton = randomButton;
    }
    
    public static TextView getInvertButton(EQ eq)
    {
        return eq.invertButton;
    }
    
    public static void setInvertButton(EQ eq, TextView invertButton)
    {
        eq.invertButton = invertButton;
    }
    
    public static ImageButton getLowerButton(EQ eq)
    {
        return eq.lowerButton;
    }
    
    public static void setLowerButton(EQ eq, ImageButton lowerButton)
    {
        eq.lowerButton = lowerButton;
    }
    
    public static ImageButton getRaiseButton(EQ eq)
    {
        return eq.raiseButton;
    }
    
    public static void setRaiseButton(EQ eq, ImageButton raiseButton)
    {
        eq.raiseButton = raiseButton;
    }
    
    public static ImageButton getCompressButton(EQ eq)
    {
        return eq.compressButton;
    }
    
    public static void setCompressButton(EQ eq, ImageButton compressButton)
    {
        eq.compressButton = compressButton;
    }
    
    public static ImageButton getExpandButton(EQ eq)
    {
        return eq.expandButton;
    }
    
    public static void setExpandButton(EQ eq, ImageButton expandButton)
    {
        eq.expandButton = expandButton;
    }
    
    public static ImageButton getRotateRightButton(EQ eq)
    {
        return eq.rotateRightButton;
    }
    
    public static void setRotateRightButton(EQ eq, ImageButton rotateRightButton)
    {
        eq.rotateRightButton = rotateRightButton;
    }
    
    public static ImageButton getRotateLeftButton(EQ eq)
    {
        return eq.rotateLeftButton;
    }
    
    public static void setRotateLeftButton(EQ eq, ImageButton rotateLeftButton)
    {
        eq.rotateLeftButton = rotateLeftButton;
    }
    
    public static TextView getAutoButton(EQ eq)
    {
        return eq.autoButton;
    }
    
    public static void setAutoButton(EQ eq, TextView autoButton)
    {
        eq.autoButton = autoButton;
    }
    
    public static TextView getPlusDbLabel(EQ eq)
    {
        return eq.plusDbLabel;
    }
    
    public static void setPlusDbLabel(EQ eq, TextView plusDbLabel)
    {
        eq.plusDbLabel = plusDbLabel;
    }
    
    public static void setMinusDbLabel(EQ eq, TextView minusDbLabel)
    {
        eq.minusDbLabel = minusDbLabel;
    }
    
    public static TextView[] getFaderNames(EQ eq)
    {
        return eq.faderNames;
    }
    
    public static TextView[] getFaderValues(EQ eq)
    {
        return eq.faderValues;
    }
    
    public static SeekBar[] getFaders(EQ eq)
    {
        return eq.faders;
    }
    
    public static String[] getBandLabels(EQ eq)
    {
        return eq.bandLabels;
    }
    
    public static ArrayList getPresetNames(EQ eq)
    {
        return eq.presetNames;
    }
    
    public static VisualizerView2 getVisualizerView(EQ eq)
    {
        return eq.visualizerView;
    }
    
    public static void invokeRestoreStartupState(EQ eq)
    {
        eq.restoreStartupState();
    }
    
    public static void invokeClickPreset(EQ eq, int position)
    {
        eq.performPresetClick(position);
    }
    
    public static void invokeSaveUndoSnapshot(EQ eq)
    {
        eq.saveUndoSnapshot();
    }
    
    public static void invokeResizeFaders(EQ eq, int divisor)
    {
        eq.resizeFaders(divisor);
    }
    
    public static void invokeToast(EQ eq, String line1, String line2)
    {
        eq.showToast(line1, line2);
    }
    
    public static void invokeSaveGainState(EQ eq)
    {
        eq.saveGainState();
    }
    
    public static boolean invokeEnsureStoragePermission(EQ eq)
    {
        return eq.ensureStoragePermission();
    }
    
    public static void invokeShowDataWarning(EQ eq)
    {
        eq.showDataWarning();
    }
    
    public static void invokeSaveFileLevels(EQ eq, File file, int preset)
    {
        eq.saveFileLevels(file, preset);
    }
    
    public static void invokeOverwriteDialog(EQ eq, File file, int preset)
    {
        eq.showOverwriteDialog(file, preset);
    }
    
    public static void invokeRenameDialog(EQ eq, String title, int position)
    {
        eq.showRenameDialog(title, position);
    }
    
    public static void invokeSavePresetLevels(EQ eq, String prefix)
    {
        eq.savePresetLevels(prefix);
    }
    
    public static void invokeShowPresetPicker(EQ eq)
    {
        eq.showPresetPicker();
    }

}
