/*
 * Lets the user edit the app's preferences on the screen built from R.xml.preferences, which
 * onCreate loads after the parent's setup.
 */
package com.pelnedor.AstroLab.base.UI;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pelnedor.AstroLab.base.R;

/**
 * Shows the preferences of R.xml.preferences. They are kept in the default shared preferences,
 * where cPrefsManager reads them.
 */
public class Preferences_activity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
