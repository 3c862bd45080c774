package com.valranex.preference;

/**
 * Key rules shared by the settings screens.
 */
public class PreferenceKeys {
	/**
	 * True for the keys of the display screen, which all start with settings_display_.
	 */
	public static boolean isDisplayKey(String key) {
		return key.startsWith("settings_display_");
	}
}
