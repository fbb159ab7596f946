package com.lanrodex.reeqplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyWidgetProvider$prev extends BroadcastReceiver {
	
	public MyWidgetProvider$prev() {
	
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
			// Does nothing unless AndroidActivity.s is true and AndroidActivity.c is set.
			// Otherwise the tap is dropped.
			if (AndroidActivity.s && AndroidActivity.c != null)
				
				AndroidActivity.c.callOnClick();

	}
    
}
