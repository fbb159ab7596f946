/*
 * Confirm handler for overwriting an existing preset file: it writes the given preset's levels to
 * the chosen file, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeqplayer.EQ;

import java.io.File;

public class PresetOverwriteListener implements android.content.DialogInterface.OnClickListener{

	private EQ equalizer;

	private final File presetFile;
	private final int presetIndex;
	
	public PresetOverwriteListener(EQ equalizer, File f, int index) {		
		this.equalizer = equalizer;
		this.presetFile = f;
		this.presetIndex = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			EQ.invokeSaveFileLevels(equalizer, presetFile, presetIndex);
			
			dialog.dismiss();
	}
}
