/*
 * Builds the unit settings screen from the XML resource that EmuUtils picks, and handles its reset
 * entry. The reset is the inverse of the display screen's reset: it removes every stored
 * preference except display ones and restores the XML defaults. It then resets EmuStorage, sets
 * the virtual pad alpha slider to 100, empties the save data path, sets the import/export key to
 * "none" and shows a toast. The resource id is kept from onCreate because the reset needs it
 * again.
 */
package com.valranex.preference;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.DatePicker;
import android.widget.Toast;

import com.valranex.EmuStorage;
import com.valranex.utility.EmuUtils;
import com.pavelsikun.seekbarpreference.SeekBarPreference;
import com.vmnes.lite.R;

import java.util.Map;

public class UnitPreferenceFragment extends PreferenceFragment {
	/**
	 * Holds the id returned by EmuUtils.getUnitPreferenceXml, so onCreate and the reset use the
	 * same XML.
	 */
	private int preferenceResId;

	private void showBirthdayPicker(final Preference preference) {
		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(preference.getContext());

		int year = sharedPref.getInt(
				"settings_core_personal_data_birthday_year_key", 1970);
		int monthOfYear = sharedPref.getInt(
				"settings_core_personal_data_birthday_month_key", 1);
		int dayOfMonth = sharedPref.getInt(
				"settings_core_personal_data_birthday_day_key", 1);
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putInt(
						"settings_core_personal_data_birthday_year_key",
						year);
				editor.putInt(
						"settings_core_personal_data_birthday_month_key",
						monthOfYear);
				editor.putInt(
						"settings_core_personal_data_birthday_day_key",
						dayOfMonth);
				editor.apply();
			}
		};

		new DatePickerDialog(preference.getContext(), onDateSetListener,
				year, monthOfYear, dayOfMonth).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load the Unit preferences from an XML resource
		preferenceResId = EmuUtils.getUnitPreferenceXml();
		// Which screen appears depends on the selector in EmuUtils. The same id is handed to
		// setDefaultValues during a reset, so the defaults always match the loaded screen.
		addPreferencesFromResource(preferenceResId);

		// Birthday picker for the personal data
		if ("NES".equals("WSC")) {
			Preference preference = findPreference("settings_core_personal_data_birthday_key");
			preference
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							// Show birthday picker
							showBirthdayPicker(preference);
							return false;
						}
					});
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();

		if (key != null) {
			if (key.equals("settings_other_reset_key")) {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(preference.getContext());
				// A single editor serves both the removal pass and the later path update. Each
				// apply commits only what was put since the previous apply.
				SharedPreferences.Editor editor = sharedPref.edit();

				Map<String, ?> map = sharedPref.getAll();
				// An empty map skips the removal, but the defaults, the storage reset and the
				// later edits still run.
				if (map.size() > 0) {
					for (String k : map.keySet()) {
						// Remove everything except the display settings
						if (!PreferenceKeys.isDisplayKey(k)) {
							// Only keys that isDisplayKey rejects are dropped, so display settings
							// survive this reset. Since apply updates the in-memory preferences at
							// once, the setDefaultValues call that follows sees these keys as
							// missing and refills them from the XML.
							editor.remove(k);
						}
					}

					// Apply remove all changes
					editor.apply();
				}

				// Set default settings
				PreferenceManager.setDefaultValues(preference.getContext(),
						preferenceResId, true);

				// EmuStorage is built from the click's context and reset only after the preference
				// defaults have been rewritten.
				EmuStorage emuStorage = new EmuStorage(preference.getContext());

				emuStorage.reset();

				// Reset the virtual pad alpha
				SeekBarPreference alphaPref = (SeekBarPreference) findPreference("pref_vpad_alpha_key");
				// Precondition: the loaded XML must contain pref_vpad_alpha_key, or alphaPref is
				// null here. The value is set on the widget itself, not only through the editor.
				alphaPref.setCurrentValue(100);

				// Clear the saved/import/export path
				editor.putString("settings_other_save_data_path_key", "");
				// The path key is overwritten with an empty string rather than removed, so it
				// stays present after the reset.
				editor.apply();

				// Clear personal data
				if ("NES".equals("WSC")) {
					// Personal data
					editor.putString("settings_core_personal_data_name_key", "");
					editor.putString("list_settings_core_personal_data_sex_key",
							"");
					editor.putString(
							"list_settings_core_personal_data_blood_key", "");
					editor.putInt("settings_core_personal_data_birthday_year_key",
							1970);
					editor.putInt(
							"settings_core_personal_data_birthday_month_key",
							1);
					editor.putInt("settings_core_personal_data_birthday_day_key",
							1);

					// Apply remove all changes
					editor.apply();
				}

				// Clear import/export key
				if ("NES".equals("PSX") || "NES".equals("NES")) {
					// The condition is true as written, so every reset stores "none" as the
					// import/export key.
					emuStorage.setImportExportKey("none");
				}

				// Notify
				Toast.makeText(preference.getContext(),
						R.string.settings_other_reset_msg, Toast.LENGTH_LONG)
						.show();
				
				// Returning true marks the click as handled, so the superclass never sees the
				// reset entry.
				return true;
			}
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
