/*
 * Closes the dialog whose button was clicked, whichever button it was; the activity argument is
 * never stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeqplayer.EQ;

public class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	public DismissDialogListener(EQ equalizerActivity) {
	}
	
	@Override 
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
	}
}
