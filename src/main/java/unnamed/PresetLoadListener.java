/*
 * Applies a preset file when a list item is clicked: the position picks a file from the array
 * given at construction, its first 11 bytes become fader levels, and the levels are saved under
 * the checked preset.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.EQ;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PresetLoadListener implements AdapterView.OnItemClickListener {

	private EQ equalizer;

	private final File[] presetFiles;
	
	public PresetLoadListener(EQ equalizerActivity, File[] files) {
		equalizer = equalizerActivity;
		this.presetFiles = files;
	}
	
	@Override
	public void onItemClick(
		AdapterView<?> parent, View view, int pos, long id) {
		
		FileInputStream fis;
		try {
			fis = new FileInputStream(presetFiles[pos]);
			byte[] data = new byte[11];
			// A shorter file leaves the remaining bytes zero, which still counts as a valid level.
			fis.read(data);
			fis.close();
			
			// The undo snapshot is taken before any fader moves.
			EQ.invokeSaveUndoSnapshot(equalizer);
			for (int i = 0; i < 11; i++) {
				// Bytes outside 0 to 30 leave that fader unchanged.
				if (data[i] >= 0 && data[i] <= 30) {
					EQ.getFaders(equalizer)[i].setProgress(data[i]);
				}
			}

			EQ.invokeSavePresetLevels(equalizer, "levels" + EQ.presetList.getCheckedItemPosition());
			EQ.invokeToast(equalizer, "Settings applied", "SUCCESS");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			EQ.invokeToast(equalizer, "Failed to open file", "ERROR");
		} catch (IOException e1) {
			e1.printStackTrace();
			EQ.invokeToast(equalizer, "Failed to read file", "ERROR");
		}
	}
}
