/*
 * Settings screen whose preferences are read from and written to the file named by
 * IceSnowFallFree.PREFERENCES, not the default file.
 */
package com.brivetro.icesnowfallfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows xml/settings over the file that IceSnowFallFree reads, so each choice reaches the
 * running engine through its preference listener.
 */
public class IceSnowFallFreeSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before addPreferencesFromResource, because the preferences it inflates are
		// bound to whichever file is set at that moment.
		getPreferenceManager().setSharedPreferencesName(IceSnowFallFree.PREFERENCES);
		addPreferencesFromResource(R.xml.settings);
	}
}
