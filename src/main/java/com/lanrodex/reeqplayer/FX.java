/*
 * Runs the effects screen: a stereo balance bar, a bass boost switch and bar, and a virtualizer
 * switch with a preset spinner and bar. onCreate sets the layout and posts an
 * EffectsViewInitializer 50 ms later, and the view fields stay null until they are filled through
 * the static setters. Switch and bar callbacks drive the shared AndroidActivity.bassBoost and
 * AndroidActivity.virtualizer effects and record each state in the default SharedPreferences,
 * while balance becomes panL and panR values that the toast says apply only after a restart.
 * onDestroy saves the balance position and preset, and restoreSettings reads the same keys back.
 */
package com.lanrodex.reeqplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.EffectsViewInitializer;

@SuppressLint("NewApi")
public class FX extends Activity implements CompoundButton.OnCheckedChangeListener,android.widget.SeekBar.OnSeekBarChangeListener {
	
    public static final String[] presetNames = {"Auto" , "Headphones" , "Speakers" };

	/**
	 * Set in onCreate, and every later method assumes it is non-null.
	 */
	private SharedPreferences prefs = null;
	/**
	 * A reused scratch editor: each method replaces it with a fresh prefs.edit() before writing,
	 * so no pending edits carry over between calls.
	 */
	private SharedPreferences.Editor prefsEditor = null;
	/**
	 * Created with the activity on the main thread, so the posted initializer also runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	/**
	 * These stay null until the static setters below fill them; onDestroy treats a null
	 * balanceSeekBar as a sign that this has not happened yet.
	 */
	private Switch balanceSwitch = null, bassBoostSwitch = null, virtualizerSwitch = null;
	private Spinner presetSpinner = null;
	private android.widget.SeekBar balanceSeekBar = null, bassBoostSeekBar = null, virtualizerSeekBar = null;
	private TextView virtualizerLabel = null, bassBoostLabel = null;

	/**
	 * A raw list that this class only exposes through getAdapterItems.
	 */
	private ArrayList adapterItems = new ArrayList();
	private ArrayAdapter presetAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// The views are bound 50 ms later, not here; if the activity is destroyed before then,
		// onDestroy removes this callback.
		EffectsViewInitializer initializer= new EffectsViewInitializer(this);
		handler.postDelayed(initializer, 50);

	}

	@Override
	public void onDestroy() {

		// Destroyed before the posted initializer bound the views: it is dropped, and nothing
		// was shown that could be saved.
		if(balanceSeekBar == null) {
			handler.removeCallbacksAndMessages(null);
			super.onDestroy();
			return;
		}

		// Saved before super.onDestroy, while the bar and spinner still hold what the user left.
		saveSettings();
		
		// Activity.getColor(int) exists only from API 23, so older devices skip this.
		// AndroidActivity.fxLabel takes the pressed colour while any effect switch is on, and white
		// otherwise.
		if(AndroidActivity.appRunning && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

			if(balanceSwitch.isChecked() || bassBoostSwitch.isChecked() || virtualizerSwitch.isChecked())

				AndroidActivity.fxLabel.setTextColor(getColor(R.color.eq_text_pressed));

			else

				AndroidActivity.fxLabel.setTextColor(getColor(R.color.white));

		super.onDestroy();

	}


	/**
	 * Writes only the balance position (seekB) and preset position (currPreset1), since switch
	 * states and effect levels are stored as they change. Each write is committed asynchronously
	 * by its own apply.
	 */
	public void saveSettings() {

		prefsEditor = prefs.edit();
		prefsEditor.putInt("seekB",balanceSeekBar.getProgress());
		prefsEditor.apply();
		
		prefsEditor = prefs.edit();
		prefsEditor.putInt("currPreset1", presetSpinner.getSelectedItemPosition());
		prefsEditor.apply();

	}

	/**
	 * Each block runs only if its switch was saved as on, so an effect saved as off keeps the
	 * widgets' layout defaults. A missing seekB gives 10, the centre.
	 */
	public void restoreSettings() {

		if(prefs.getBoolean("checked1", false)) {

			balanceSwitch.setChecked(true);
			balanceSeekBar.setProgress(prefs.getInt("seekB", 10));
			
		}

		if(prefs.getBoolean("checked1a", false)) {

			bassBoostSwitch.setChecked(true);
			bassBoostSeekBar.setProgress(prefs.getInt("bb_level", 0));

		}

		if(prefs.getBoolean("checked2", false)) {

			virtualizerSwitch.setChecked(true);
			
			// The preset is set after setChecked: if this activity listens to the switch, turning
			// it on runs onCheckedChanged, which selects preset 0, and this line then restores the
			// saved one.
			presetSpinner.setSelection(prefs.getInt("currPreset1", 0));
			
			virtualizerSeekBar.setProgress(prefs.getInt("vr_level", 0));

		}

	}

	/**
	 * Each switch enables or disables its own widgets and stores its on state under checked1,
	 * checked1a or checked2, the keys restoreSettings reads.
	 */
	@Override
	public void onCheckedChanged(CompoundButton switchButton, boolean isOn) {

		prefsEditor = prefs.edit();

		if(switchButton == balanceSwitch) {

			if(balanceSwitch.isChecked()) {

				balanceSeekBar.setEnabled(true);
				prefsEditor.putBoolean("checked1", true);
				prefsEditor.apply();
				
			} else {

				// Moving the bar back to 10 before disabling it recentres the balance; when the
				// progress changes, onProgressChanged runs and writes 1.0 for both panL and panR.
				balanceSeekBar.setProgress(10);
				balanceSeekBar.setEnabled(false);
				prefsEditor.putBoolean("checked1", false);
				prefsEditor.apply();

			}

		} else if (switchButton == bassBoostSwitch) {

			if(bassBoostSwitch.isChecked()) {

				bassBoostSeekBar.setEnabled(true);

				if(AndroidActivity.bassBoost != null) {

					try {

						// The effect is enabled only if it is off, which leaves a running effect
						// untouched; an unusable effect throws IllegalStateException, which
						// becomes a toast.
						if(!AndroidActivity.bassBoost.getEnabled())
							AndroidActivity.bassBoost.setEnabled(true);

					} catch(IllegalStateException exception) {

						showToast("Audio Engine Status","BASSBOOST Not Supported in Current Session");
						
						exception.printStackTrace();

					}

				}

				prefsEditor.putBoolean("checked1a", true);
				prefsEditor.apply();

			} else {

				// The bar goes to 0 while the effect is still enabled, so the resulting
				// onProgressChanged can still pass strength 0 to it and store bb_level 0 before
				// the effect is switched off below.
				bassBoostSeekBar.setProgress(0);
				bassBoostSeekBar.setEnabled(false);

				if(AndroidActivity.bassBoost != null) {

					try {

						AndroidActivity.bassBoost.setEnabled(false);

					} catch(IllegalStateException exception) {

						exception.printStackTrace();

					}

				}

				prefsEditor.putBoolean("checked1a", false);
				prefsEditor.apply();

			}

		} else if (switchButton == virtualizerSwitch) {

			if(virtualizerSwitch.isChecked()) {

				presetSpinner.setEnabled(true);
				virtualizerSeekBar.setEnabled(true);

				if(AndroidActivity.virtualizer != null) {

					try {

						if(!AndroidActivity.virtualizer.getEnabled())
							AndroidActivity.virtualizer.setEnabled(true);

					} catch(IllegalStateException exception) {

						showToast("Audio Engine Status","VIRTUALIZER Not Supported in Current Session");

						exception.printStackTrace();

					}

				}

				// Turning the virtualizer on always starts from the first preset, whatever was
				// chosen before.
				presetSpinner.setSelection(0);

				prefsEditor.putBoolean("checked2", true);
				prefsEditor.apply();

			} else {
				
				// Same order as for bass boost: strength 0 and vr_level 0 are written while the
				// effect is still enabled.
				virtualizerSeekBar.setProgress(0);
				virtualizerSeekBar.setEnabled(false);
				presetSpinner.setSelection(0);
				presetSpinner.setEnabled(false);

				if(AndroidActivity.virtualizer != null) {

					try {

						AndroidActivity.virtualizer.setEnabled(false);

					} catch(IllegalStateException exception) {

						exception.printStackTrace();

					}

				}

				prefsEditor.putBoolean("checked2", false);
				prefsEditor.apply();

			}

		}

	}

	@Override
	public void onProgressChanged(android.widget.SeekBar seekBar, int progress,boolean fromUser) {

		// A fresh editor for each callback, and only the branches that succeed write to it.
		prefsEditor = prefs.edit();

		if(seekBar == bassBoostSeekBar) {

			if(AndroidActivity.bassBoost != null) {

				try {

					// The strength changes only while this session controls the effect and it is
					// enabled; otherwise a toast appears and bb_level keeps its last value.
					if(AndroidActivity.bassBoost.hasControl() && AndroidActivity.bassBoost.getEnabled()) {

						// Progress is scaled by 100 into a short, so progress 5 gives strength
						// 500, and the label shows the raw progress with a dB suffix.
						AndroidActivity.bassBoost.setStrength((short) (progress * 100));
						bassBoostLabel.setText(progress+"dB");
						prefsEditor.putInt("bb_level", progress);
						prefsEditor.apply();

					} else 

						showToast("Audio Engine Status","BASSBOOST Not Supported in Current Session");

				} catch(IllegalArgumentException exception) {

					showToast("Audio Engine Status","BASSBOOST Not Supported in Current Session");

					exception.printStackTrace();


				} catch(UnsupportedOperationException exception) {

					showToast("Audio Engine Status","BASSBOOST Not Supported in Current Session");

					exception.printStackTrace();

				} catch(IllegalStateException exception) {

					showToast("Audio Engine Status","BASSBOOST Not Supported in Current Session");

					exception.printStackTrace();

				} catch(RuntimeException exception) {

					// All four catches show the same toast; this last one takes any runtime
					// exception that the three narrower ones miss.
					showToast("Audio Engine Status","BASSBOOST Not Supported in Current Session");

					exception.printStackTrace();

				}

			} else  

				showToast("Audio Engine Status","BASSBOOST Not Supported in Current Session");

		} else if (seekBar == virtualizerSeekBar) {

			if(AndroidActivity.virtualizer != null) {

				try {

					// Same gating as for bass boost, storing vr_level instead of bb_level.
					if(AndroidActivity.virtualizer.hasControl() && AndroidActivity.virtualizer.getEnabled()) {

						AndroidActivity.virtualizer.setStrength((short) (progress * 100));
						virtualizerLabel.setText(progress+"dB");
						prefsEditor.putInt("vr_level", progress);
						prefsEditor.apply();

					} else

						showToast("Audio Engine Status","VIRTUALIZER Not Supported in Current Session");

				} catch(IllegalArgumentException exception) {

					showToast("Audio Engine Status","VIRTUALIZER Not Supported in Current Session");

					exception.printStackTrace();

				} catch(UnsupportedOperationException exception) {

					showToast("Audio Engine Status","VIRTUALIZER Not Supported in Current Session");

					exception.printStackTrace();

				} catch(IllegalStateException exception) {

					showToast("Audio Engine Status","VIRTUALIZER Not Supported in Current Session");

					exception.printStackTrace();

				} catch(RuntimeException exception) {

					showToast("Audio Engine Status","VIRTUALIZER Not Supported in Current Session");

					exception.printStackTrace();

				}

			} else

				showToast("Audio Engine Status","VIRTUALIZER Not Supported in Current Session");

		} else if (seekBar == balanceSeekBar) {

			// Progress 10 is the centre. Below it panR falls, so progress 4 gives panR 0.4. Above
			// it panL falls, so progress 15 gives panL (20 - 15) / 10 = 0.5. The other side goes
			// back to 1.0, so a drag that skips the centre leaves no side lowered from before.
			if(progress < 10) {

				prefsEditor.putFloat("panR",(float)progress/10);
				prefsEditor.putFloat("panL", 1.0f);
				prefsEditor.apply();

			} else if(progress > 10) {

				prefsEditor.putFloat("panL",(float)(20 - progress)/10);
				prefsEditor.putFloat("panR", 1.0f);
				prefsEditor.apply();

			}else {

				prefsEditor.putFloat("panR", 1.0f);
				prefsEditor.apply();
				
				prefsEditor.putFloat("panL", 1.0f);
				prefsEditor.apply();
				
			}
			
		}
		
	}

	@Override
	public void onStartTrackingTouch(android.widget.SeekBar seekBar) {



	}

	@Override
	public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

		// Only the balance bar shows this message, because bass and virtualizer levels take effect
		// while they move.
		if(seekBar == balanceSeekBar)

			showToast("Restart app to apply balance settings",null);

	}

	/**
	 * A static entry point that lets other classes reach the private toast helper of a given FX.
	 */
	public static void showToast(FX fx, String msg1, String msg2) {

		fx.showToast(msg1, msg2);

	}

	private void showToast(String msg1, String msg2) {
		
		// No toast once the activity is finishing. With msg2 null the toast shows msg1 alone;
		// otherwise msg1 and msg2 appear on two lines, as in the engine-status messages.
		if(!isFinishing()) {
		
			try {

				String msg = msg1 + "\n" + msg2;

				if(msg2 == null) 

					msg = "" + msg1;

				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

			} catch(Exception e) {

				// A toast that fails is printed and otherwise ignored.
				e.printStackTrace();

			}

		}
		
	}

	/**
	 * These static accessors are how outside code reads and sets the private widget fields, and
	 * the callbacks above assume the setters have run first.
	 */
	public static Switch getBalanceSwitch(FX fx) {

		return fx.balanceSwitch;

	}

	public static Switch getBassBoostSwitch(FX fx) {

		return fx.bassBoostSwitch;

	}

	public static Switch getVirtualizerSwitch(FX fx) {

		return fx.virtualizerSwitch;
	
	}

	public static android.widget.SeekBar getBalanceSeekBar(FX fx) {

		return fx.balanceSeekBar;

	}

	public static android.widget.SeekBar getBassBoostSeekBar(FX fx) {

		return fx.bassBoostSeekBar;

	}

	public static android.widget.SeekBar getVirtualizerSeekBar(FX fx) {

		return fx.virtualizerSeekBar;

	}
	
	public static void setBalanceSwitch(FX fx, Switch balanceSwitch) {

		fx.balanceSwitch = balanceSwitch;

	}

	public static void setBassBoostSwitch(FX fx, Switch bassBoostSwitch) {

		fx.bassBoostSwitch = bassBoostSwitch;

	}

	public static void setVirtualizerSwitch(FX fx, Switch virtualizerSwitch) {

		fx.virtualizerSwitch = virtualizerSwitch;

	}

	public static void setBalanceSeekBar(FX fx, android.widget.SeekBar balanceSeekBar) {

		fx.balanceSeekBar = balanceSeekBar;

	}

	public static void setBassBoostSeekBar(FX fx, android.widget.SeekBar bassBoostSeekBar) {

		fx.bassBoostSeekBar = bassBoostSeekBar;

	}

	public static void setVirtualizerSeekBar(FX fx, android.widget.SeekBar virtualizerSeekBar) {

		fx.virtualizerSeekBar = virtualizerSeekBar;

	}

	public static ArrayList getAdapterItems(FX fx) {

		return fx.adapterItems;

	}

	public static Spinner getPresetSpinner(FX fx) {

		return fx.presetSpinner;

	}

	public static void setPresetSpinner(FX fx, Spinner presetSpinner) {

		fx.presetSpinner = presetSpinner;

	}

	public static ArrayAdapter getPresetAdapter(FX fx) {

		return fx.presetAdapter;

	}

	public static void setPresetAdapter(FX fx, ArrayAdapter presetAdapter) {

		fx.presetAdapter = presetAdapter;

	}

	public static void setVirtualizerLabel(FX fx, TextView virtualizerLabel) {
		fx.virtualizerLabel = virtualizerLabel;
	}

	public static void setBassBoostLabel(FX fx, TextView bassBoostLabel) {
		fx.bassBoostLabel = bassBoostLabel;
	}


}
