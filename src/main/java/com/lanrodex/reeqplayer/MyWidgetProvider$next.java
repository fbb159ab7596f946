package com.lanrodex.reeqplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyWidgetProvider$next extends BroadcastReceiver {
	
	public MyWidgetProvider$next() {
		
		
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Does nothing unless AndroidActivity.appRunning is true and AndroidActivity.nextButton is set. Otherwise
		// the tap is dropped.
		if (AndroidActivity.appRunning && AndroidActivity.nextButton != null)
			
			AndroidActivity.nextButton.callOnClick();
			
	}
    
}
