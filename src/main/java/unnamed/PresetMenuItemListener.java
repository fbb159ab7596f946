package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.lanrodex.reeqplayer.EQ;
import com.lanrodex.reeqplayer.R;

import java.io.File;

/*
 *  manage menu item clicks
 */
public class PresetMenuItemListener 
	implements PopupMenu.OnMenuItemClickListener {

	private EQ equalizer;

	private final int presetIndex;
	
	public PresetMenuItemListener(EQ equalizerActivity, int p) {
		this.equalizer = equalizerActivity;
		this.presetIndex = p;
	}
	
	@Override 
	public boolean onMenuItemClick(MenuItem item) {
		String dir;
		
		// Every path returns true, including early exits for a missing permission or an overwrite
		// prompt, so the click is always consumed.
		switch (item.getItemId()) {
		case R.id.rename :
			// show a custom name prompt
			if (!EQ.getPresetNames(equalizer).isEmpty()) {
				// presetIndex must be below the list size; only an empty list is checked for.
				String curr = (String) EQ.getPresetNames(equalizer).get(presetIndex);
					EQ.invokeRenameDialog(equalizer, curr, presetIndex);
			}
			break;
		case R.id.save :
			// save the preset levels to a text file

			// Android 6 to 10 need the storage permission
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
					if (!EQ.invokeEnsureStoragePermission(equalizer)) {
						break;
					}
				}
			}

			// The app name serves both as the folder name in shared storage and as the prefix of
			// the default file name.
			String name = equalizer.getResources().getString(R.string.app_name);

			File externalStorage;
			// Above Android 10, files go to the app-specific external directory, which needs no
			// storage permission.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				EQ.invokeShowDataWarning(equalizer);

				// use the app-specific external directory
				dir = equalizer.getExternalFilesDir(null).getAbsolutePath();
				externalStorage = new File(dir);

				try {
					if (!externalStorage.exists()) {
						boolean dirCreated = externalStorage.mkdir();
						if (!dirCreated) {
							Toast.makeText(equalizer.getApplicationContext(), "Directory not found!", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				catch (SecurityException e) {
					e.printStackTrace();
				}

				// assign a default file name
				name = name + " preset " + presetIndex + ".txt";
				// but replace it with preset name if present
				if (!EQ.getPresetNames(equalizer).isEmpty()) {
					// The displayed preset name replaces the default, so a renamed preset is saved
					// under its new name, e.g. "Custom 2.txt".
					name = EQ.getPresetNames(equalizer).get(presetIndex) + ".txt";
				}

				File actualFile = new File(externalStorage, name);

				// An existing file is never written here; the overwrite prompt decides what
				// happens to it.
				if (actualFile.exists()) {
					EQ.invokeOverwriteDialog(equalizer, actualFile, presetIndex);
					break;
				}
				else {
					EQ.invokeSaveFileLevels(equalizer, actualFile, presetIndex);
				}
				return true;
			}

			// older versions save to a folder in the shared storage
			boolean baseWasCreated = false;
			// The folder is named after the app and sits directly under the shared storage root.
			externalStorage = new File(Environment.getExternalStorageDirectory(), name);

			try {
				// An existing folder counts as usable. If mkdir fails, the file goes to the
				// storage root instead.
				if (!externalStorage.exists()) {
					boolean root = externalStorage.mkdir();
					if (!root) {
						Toast.makeText(equalizer.getApplicationContext(), "Saving file to the device storage root folder", Toast.LENGTH_SHORT).show();
					}
					else {
						baseWasCreated = true;
						Toast.makeText(equalizer.getApplicationContext(), "Folder '" + name + "' created in the local storage", Toast.LENGTH_SHORT).show();
					}
				} else {
					baseWasCreated = true;
				}
			}
			catch (SecurityException e) {
				// After a SecurityException, baseWasCreated stays false, so the file goes to the
				// storage root.
				e.printStackTrace();
			}

			// assign a default file name
			name = name + " preset " + presetIndex + ".txt";
			// but replace it with preset name if present
			if (!EQ.getPresetNames(equalizer).isEmpty()) {
				name = EQ.getPresetNames(equalizer).get(presetIndex) + ".txt";
			}

			File actualFile;
			if (baseWasCreated) {
				// save a file to a directory of this app
				actualFile = new File(externalStorage, name);
			}
			else {
				// save to the storage root
				actualFile = new File(externalStorage.getParentFile(), name);
			}
			
			if (actualFile.exists()) {
				EQ.invokeOverwriteDialog(equalizer, actualFile, presetIndex);
				break;
			}
			else {
				EQ.invokeSaveFileLevels(equalizer, actualFile, presetIndex);
			}
			break;
		case R.id.read :
			// load the preset levels from a text file

			// Android 6 to 10 need the storage permission
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
					if (!EQ.invokeEnsureStoragePermission(equalizer)) {
						break;
					}
				}
			}

			// select the preset that will receive the levels
			EQ.presetList.performItemClick(null, presetIndex, -1);

			// Above Android 10, the app's own picker is used instead of the system chooser.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				EQ.invokeShowPresetPicker(equalizer);
				break;
			}

			// let the user pick a text file
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
			intent.setType("text/plain");
			intent.addCategory(Intent.CATEGORY_OPENABLE); 
			try {
				// Request code 11 identifies this pick when the result comes back to the activity.
				equalizer.startActivityForResult(Intent.createChooser(intent, "Select saved preset"), 
					11);
			} catch (ActivityNotFoundException e) {
				// When no app can handle the intent, the error is only logged and nothing is shown
				// to the user.
				e.printStackTrace();
			}
			break;
		default :
			break;
		}
		return true;
	}
}
