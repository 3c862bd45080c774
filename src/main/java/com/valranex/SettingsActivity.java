package com.valranex;

import android.preference.PreferenceActivity;

import com.vmnes.lite.R;

import java.util.List;

/**
 * The launcher: its headers open the display settings, the unit settings and the controller
 * settings.
 */
public class SettingsActivity extends PreferenceActivity {
  @Override
  public void onBuildHeaders(List<Header> target) {
    loadHeadersFromResource(R.xml.preference_headers, target);
  }

  @Override
  protected boolean isValidFragment(String fragmentName) {
    return fragmentName.startsWith("com.valranex.preference.");
  }
}
