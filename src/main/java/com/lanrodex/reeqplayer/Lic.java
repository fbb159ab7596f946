/*
 * Shows the licence screen: onCreate sets the lic layout, then gives the licence and contact text
 * views click listeners, each built with this activity.
 */
package com.lanrodex.reeqplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.ContactClickListener;
import unnamed.LicenseClickListener;

public class Lic extends Activity {
	
	/**
	 * Both fields are set in onCreate and held only to attach listeners.
	 */
	private TextView licenseView = null,contactView = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
        setContentView(R.layout.lic);
        
        licenseView = (TextView) findViewById(R.id.player_license);
	    contactView = (TextView) findViewById(R.id.player_contact);
	    
	    licenseView.setOnClickListener(new LicenseClickListener(this));
	    contactView.setOnClickListener(new ContactClickListener(this));
	}
	
}
