package com.lanrodex.reeqplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyWidgetProvider$play extends BroadcastReceiver {
	
	public MyWidgetProvider$play() {
		
		
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
			// When AndroidActivity.appRunning is false or playButton is unset, the tap starts the package's launch
			// activity instead of being dropped.
			if (AndroidActivity.appRunning && AndroidActivity.playButton != null)
				
				AndroidActivity.playButton.callOnClick();
			else
				context.startActivity(context.getPackageManager().
					    	getLaunchIntentForPackage(context.getPackageName()));
			
	}
    
}
