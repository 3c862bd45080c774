/*
 * Tests the reset rows of the display and unit preference screens, which are opened through the
 * launcher helper in SettingsActivityTest. Before each test the default preferences get changed
 * values for display keys and for other keys, plus an extra key on each side, and EmuStorage
 * records the ad as removed. The display reset must touch only settings_display_ keys. The unit
 * reset restores all other keys, drops the extra one and leaves EmuStorage with only its
 * import/export entry.
 */
package com.valranex.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.valranex.EmuStorage;
import com.valranex.SettingsActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentsTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

  @Before
  public void changeBothSides() {
    // Each changed value differs from what the resets must restore: true, 100 and an empty path.
    prefs.edit().putBoolean("settings_display_keep_aspect_key", false).putString("settings_display_extra", "x")
        .putInt("pref_vpad_alpha_key", 30).putString("settings_other_save_data_path_key", "/sdcard/saves")
        .putString("settings_other_extra", "x").commit();
    new EmuStorage(context).setAdRemoved(true);
  }

  private static void clickReset(PreferenceFragment fragment, String key) {
    // Calling onPreferenceTreeClick directly sends the row through the fragment's click handling,
    // as a tap on that row would.
    fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference(key));
    assertEquals("Settings were reset to their defaults.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void displayResetTouchesOnlyDisplayKeys() {
    clickReset((PreferenceFragment) SettingsActivityTest.open(0), "settings_display_reset_key");
    assertTrue(prefs.getBoolean("settings_display_keep_aspect_key", false));
    assertFalse(prefs.contains("settings_display_extra"));
    assertEquals(30, prefs.getInt("pref_vpad_alpha_key", 0));
    assertEquals("/sdcard/saves", prefs.getString("settings_other_save_data_path_key", ""));
    assertTrue(prefs.contains("settings_other_extra"));
  }

  @Test
  public void unitResetTouchesEverythingButDisplayKeys() {
    clickReset((PreferenceFragment) SettingsActivityTest.open(1), "settings_other_reset_key");
    assertFalse(prefs.getBoolean("settings_display_keep_aspect_key", true));
    assertTrue(prefs.contains("settings_display_extra"));
    assertEquals(100, prefs.getInt("pref_vpad_alpha_key", 0));
    assertEquals("", prefs.getString("settings_other_save_data_path_key", null));
    assertFalse(prefs.contains("settings_other_extra"));
    Map<String, ?> storage = context.getSharedPreferences("EmuStorage", Context.MODE_PRIVATE).getAll();
    // After the unit reset the store holds only import_export_key set to "none", so ad_removed is
    // gone.
    assertEquals(Map.of("import_export_key", "none"), storage);
  }
}
