/*
 * Shows the display settings screen from an XML resource and handles its reset entry. The reset
 * deletes every stored preference that PreferenceKeys.isDisplayKey accepts, writes the XML
 * defaults back and confirms with a toast.
 */
package com.valranex.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.vmnes.lite.R;

import java.util.Map;

public class DisplayPreferenceFragment extends PreferenceFragment {
	/**
	 * Set in onCreate before any click can arrive, so the reset can reapply defaults from the same
	 * resource that built the screen.
	 */
	private int preferenceResId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load the display preferences from an XML resource
		preferenceResId = R.xml.preference_display;
		addPreferencesFromResource(preferenceResId);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();

		if (key != null) {
			if (key.equals("settings_display_reset_key")) {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(preference.getContext());
				SharedPreferences.Editor editor = sharedPref.edit();

				// Removals are only staged in the editor while the keys are scanned, and take
				// effect together when apply runs.
				Map<String, ?> map = sharedPref.getAll();
				// An empty map skips the loop and apply, but setDefaultValues below still runs.
				if (map.size() > 0) {
					// Remove the display settings
					for (String k : map.keySet()) {
						if (PreferenceKeys.isDisplayKey(k)) {
							editor.remove(k);
						}
					}

					// Apply remove all changes
					editor.apply();
				}

				// Set default settings
				PreferenceManager.setDefaultValues(preference.getContext(),
						preferenceResId, true);

				// Notify
				Toast.makeText(preference.getContext(),
						R.string.settings_other_reset_msg, Toast.LENGTH_LONG)
						.show();
				
				// With readAgain true, setDefaultValues fills only keys that have no value, so the
				// just-removed display keys get their XML defaults while the other keys keep
				// theirs. Returning true stops the superclass from handling the reset click.
				return true;
			}
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
