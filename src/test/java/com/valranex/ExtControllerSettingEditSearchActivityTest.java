/*
 * Tests the key search screen that the editor starts for a button row. It waits for a key-down,
 * rejects keys from a controller other than the one whose descriptor it was given, and finishes
 * with RESULT_OK and the first accepted key's device name, descriptor, key code and key code name.
 * An empty descriptor accepts any device, and Up leaves with RESULT_CANCELED and no result intent.
 */
package com.valranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.InputDevice;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExtControllerSettingEditSearchActivityTest {
  private static ExtControllerSettingEditSearchActivity start(String descriptor) {
    return Robolectric.buildActivity(ExtControllerSettingEditSearchActivity.class,
        new Intent().putExtra("DEVICE_DESCRIPTOR", descriptor)).setup().get();
  }

  // A key-down from a controller with that name and descriptor.
  private static KeyEvent keyFrom(String name, String descriptor, int keyCode) {
    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    // The Robolectric shadow attaches a built InputDevice to the event, so the screen can read the
    // device's name and descriptor.
    shadowOf(event).setDevice(new InputDevice.Builder().setName(name).setDescriptor(descriptor).build());
    return event;
  }

  @Test
  public void returnsTheFirstKeyFromTheExpectedDevice() {
    ExtControllerSettingEditSearchActivity activity = start("d1");
    // A key from d2 while d1 is expected only shows the toast, and the screen stays open for
    // another key.
    activity.dispatchKeyEvent(keyFrom("Other pad", "d2", KeyEvent.KEYCODE_BUTTON_X));
    assertEquals("That key came from another controller. Press a key on the controller being set up.",
        ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());

    activity.dispatchKeyEvent(keyFrom("Pad", "d1", KeyEvent.KEYCODE_BUTTON_A));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals("Pad", result.getStringExtra("DEVICE_NAME"));
    assertEquals("d1", result.getStringExtra("DEVICE_DESCRIPTOR"));
    // The fallback 0 differs from KEYCODE_BUTTON_A, so a missing extra fails this check.
    assertEquals(KeyEvent.KEYCODE_BUTTON_A, result.getIntExtra("DEVICE_KEY_CODE", 0));
    assertEquals(KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BUTTON_A), result.getStringExtra("DEVICE_KEY_CODE_NAME"));
  }

  @Test
  public void anEmptyDescriptorTakesAnyDevice() {
    ExtControllerSettingEditSearchActivity activity = start("");
    // With an empty descriptor the key from d2 is taken, and d2 becomes the descriptor that the
    // editor will store.
    activity.dispatchKeyEvent(keyFrom("Other pad", "d2", KeyEvent.KEYCODE_BUTTON_X));
    assertEquals("d2", shadowOf(activity).getResultIntent().getStringExtra("DEVICE_DESCRIPTOR"));
  }

  @Test
  public void upLeavesWithNoResult() {
    ExtControllerSettingEditSearchActivity activity = start("");
    ExtControllerSettingEditActivityTest.pressUp(activity);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertNull(shadowOf(activity).getResultIntent());
  }
}
