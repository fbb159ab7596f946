package com.lanrodex.reeqplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyWidgetProvider$prev extends BroadcastReceiver {
	
	public MyWidgetProvider$prev() {
	
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
			// Does nothing unless AndroidActivity.appRunning is true and AndroidActivity.prevButton is set.
			// Otherwise the tap is dropped.
			if (AndroidActivity.appRunning && AndroidActivity.prevButton != null)
				
				AndroidActivity.prevButton.callOnClick();

	}
    
}
