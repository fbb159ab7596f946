/*
 * Wires the effects screen's widgets into the FX object as a Runnable. It looks up each view by
 * id, stores it through FX's static setters and registers the FX instance as the listener for the
 * seek bars and switches. It fills the preset spinner's adapter from FX.presetNames and starts the
 * sliders and spinner disabled. Only when the app is running does it restore saved settings and,
 * if a virtualizer exists, install a VirtualizerModeListener on the spinner.
 */
package unnamed;

import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.FX;
import com.lanrodex.reeqplayer.R;

public 	class EffectsViewInitializer implements Runnable{
	
	/**
	 * The FX screen being set up; VirtualizerModeListener reaches it through owner.effects.
	 */
	FX effects;
	
	public EffectsViewInitializer(FX fx) {
			effects=fx;	
		}
		
		@Override
		public void run() {
			FX.setPresetSpinner(effects, (Spinner)effects.findViewById(R.id.spinner1));
		
			// The adapter is built over the list that FX.getAdapterItems returns, and the loop
			// below appends the preset names to that same accessor's list.
			FX.setPresetAdapter(effects, new ArrayAdapter<String>(effects, android.R.layout.simple_spinner_item,FX.getAdapterItems(effects)));
			FX.getPresetAdapter(effects).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
				for (int i=0;i<FX.presetNames.length;i++)
					FX.getAdapterItems(effects).add(FX.presetNames[i]);
		
			FX.getPresetSpinner(effects).setAdapter(FX.getPresetAdapter(effects));
			FX.setVirtualizerSeekBar(effects, (SeekBar)effects.findViewById(R.id.seek1));
			FX.getVirtualizerSeekBar(effects).setOnSeekBarChangeListener(effects);
			FX.setBassBoostLabel(effects, (TextView)effects.findViewById(R.id.text1));
			FX.setVirtualizerLabel(effects, (TextView)effects.findViewById(R.id.text2));
		
			FX.setBalanceSeekBar(effects, (SeekBar)effects.findViewById(R.id.seekB));
			FX.getBalanceSeekBar(effects).setOnSeekBarChangeListener(effects);
			FX.setBassBoostSeekBar(effects, (SeekBar)effects.findViewById(R.id.seekBB));
			FX.getBassBoostSeekBar(effects).setOnSeekBarChangeListener(effects);
		
			FX.setBalanceSwitch(effects, (Switch)effects.findViewById(R.id.enabled2));
			FX.setBassBoostSwitch(effects, (Switch)effects.findViewById(R.id.enabled2a));
			FX.setVirtualizerSwitch(effects, (Switch)effects.findViewById(R.id.enabled3));
				
			FX.getBalanceSwitch(effects).setOnCheckedChangeListener(effects);
			FX.getBassBoostSwitch(effects).setOnCheckedChangeListener(effects);
			FX.getVirtualizerSwitch(effects).setOnCheckedChangeListener(effects);

			// All three sliders and the spinner start disabled whatever state the switches are in;
			// any enabling has to happen later.
			FX.getBalanceSeekBar(effects).setEnabled(false);
		    FX.getBassBoostSeekBar(effects).setEnabled(false);
			FX.getVirtualizerSeekBar(effects).setEnabled(false);
			FX.getPresetSpinner(effects).setEnabled(false);
				
			// When appRunning is false, settings are not restored and the spinner gets no
			// item-selected listener.
			if (AndroidActivity.appRunning==true){
					effects.restoreSettings();
		
					// The listener calls methods on AndroidActivity.virtualizer directly, so it is
					// attached only when that object exists.
					if (AndroidActivity.virtualizer!= null)
						FX.getPresetSpinner(effects).setOnItemSelectedListener(new VirtualizerModeListener(this));
						//end of if
			}
		}
}//end of class
