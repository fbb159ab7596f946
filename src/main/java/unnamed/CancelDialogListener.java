/*
 * Dialog button handler that only dismisses its dialog; the passed activity is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeqplayer.EQ;

public class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

	public CancelDialogListener(EQ equalizerActivity) {
	}
	
	@Override 
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
	}
}
