/*
 * Shows the preference screen inflated from R.xml.settings. The result is set to RESULT_OK at
 * creation, so every way of leaving reports OK.
 */
package com.lanrodex.reeqplayer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen over the default shared preferences. It always hands back RESULT_OK, so the
 * main screen re-applies every setting when it comes back.
 */
public class Settings1 extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		setResult(RESULT_OK);
	}

}
