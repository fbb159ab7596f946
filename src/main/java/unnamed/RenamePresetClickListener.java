package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanrodex.reeqplayer.EQ;

public class RenamePresetClickListener implements android.content.DialogInterface.OnClickListener {

	private EQ equalizer;
	
	// store reference to the prompt
	private final EditText nameInput;
	private final int presetIndex;
	
	public RenamePresetClickListener(EQ equalizerActivity, EditText input, int i) {
		equalizer = equalizerActivity;
		this.nameInput = input;
		this.presetIndex = i;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// read the new name
		String input = nameInput.getText().toString();
		
		// only rename when a name was entered and presets exist
		if (!input.isEmpty() && !EQ.getPresetNames(equalizer).isEmpty()) {
			
			// replace the preset name
			EQ.getPresetNames(equalizer).remove(presetIndex);
			// Removing and then inserting at the same index keeps the list order; presetIndex must
			// be within the list.
			EQ.getPresetNames(equalizer).add(presetIndex, input);

			// update the list view with new adapter
			EQ.presetList.setAdapter(new PresetListAdapter(equalizer.getApplicationContext(), EQ.getPresetNames(equalizer)));

			// reselect the current preset
			EQ.invokeClickPreset(equalizer, EQ.getCurrentPreset(equalizer));

			// store the custom name
			EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
			// Startup reads customSet keys only for indexes 0 to 5, so only those renames are
			// shown again after a restart.
			EQ.getPrefsEditor(equalizer).putString("customSet" + presetIndex, input);
			EQ.getPrefsEditor(equalizer).apply();
		}
		// The dialog closes whether or not the rename happened.
		dialog.dismiss();
	}
}
