package com.valranex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valranex.preference.DisplayPreferenceFragment;
import com.valranex.preference.UnitPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  // Clicks that row of the launcher: gives the fragment that it shows, or the activity it starts.
  public static Object open(int position) {
    SettingsActivity launcher = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    launcher.getListView().performItemClick(null, position, position);
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(launcher).getNextStartedActivity();
    if (next != null) return next.getComponent().getClassName();
    return launcher.getFragmentManager().getFragments().get(0);
  }

  @Test
  public void launcherRowsOpenTheThreeSettingsScreens() {
    assertEquals(DisplayPreferenceFragment.class, open(0).getClass());
    assertEquals(UnitPreferenceFragment.class, open(1).getClass());
    assertEquals(ExtControllerSettingActivity.class.getName(), open(2));
  }
}
