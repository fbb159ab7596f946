/*
 * Listens to the effects screen's preset spinner and maps the chosen entry to a forced
 * virtualization mode. On Lollipop and later, when the shared virtualizer is enabled, the selected
 * item is compared with "Headphones", "Speakers" and "Auto" to choose binaural, transaural or
 * automatic mode. Any runtime failure is shown as a toast on the FX screen and printed.
 */
package unnamed;

import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.FX;

class VirtualizerModeListener implements AdapterView.OnItemSelectedListener {
	/**
	 * Source of the FX screen used to read the spinner and show toasts.
	 */
	private EffectsViewInitializer owner;
		VirtualizerModeListener(EffectsViewInitializer owner){
			this.owner = owner;
		}
		@Override
		public void onItemSelected(AdapterView<?>  parent, View view,
				int pos,long id) {		
			// forceVirtualizationMode exists only from API 21, so on older versions a selection
			// does nothing.
			if ( Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			try{if (AndroidActivity.virtualizer.getEnabled()){
				// The current spinner item is read instead of pos; an item that matches none of
				// the three literals leaves the mode unchanged.
				if (FX.getPresetSpinner(owner.effects).getSelectedItem()=="Headphones") AndroidActivity.virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_BINAURAL);
								else	if (FX.getPresetSpinner(owner.effects).getSelectedItem()=="Speakers") AndroidActivity.virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_TRANSAURAL);
								else			if (FX.getPresetSpinner(owner.effects).getSelectedItem()=="Auto") AndroidActivity.virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_AUTO);
			}}catch(IllegalArgumentException ex){
				// Every catch branch shows the same toast and prints the trace, so the user sees
				// one message whichever exception occurred.
				FX.showToast(owner.effects,"Audio Engine Status","VIRTUALIZER MODES Not Supported in Current Session");
				ex.printStackTrace();
			}
			catch(UnsupportedOperationException ex){
				FX.showToast(owner.effects,"Audio Engine Status","VIRTUALIZER MODES Not Supported in Current Session");
				ex.printStackTrace();
			}
			catch(IllegalStateException ex){
				FX.showToast(owner.effects,"Audio Engine Status","VIRTUALIZER MODES Not Supported in Current Session");
				ex.printStackTrace();
			}
			catch(RuntimeException ex){
				FX.showToast(owner.effects,"Audio Engine Status","VIRTUALIZER MODES Not Supported in Current Session");
				ex.printStackTrace();
			}}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
