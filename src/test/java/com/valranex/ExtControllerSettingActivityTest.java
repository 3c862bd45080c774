/*
 * Drives the controller list screen through the real editor activity under Robolectric. Each edit
 * clicks a row, starts the editor from the recorded intent, renames the profile and feeds the
 * editor's back-press result to the list screen. The test checks that the last row adds a profile,
 * that a profile's row reopens with its returned extras marked as an update, and that the new
 * result replaces that profile in place.
 */
package com.valranex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.vmnes.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtControllerSettingActivityTest {
  // Clicks that row, runs the editor it opens through finish and hands its result back.
  private static Intent edit(ExtControllerSettingActivity caller, int position, String name) {
    ExtControllerSettingEditActivityTest.click(caller, position);
    Intent request = shadowOf(caller).getNextStartedActivity();
    ExtControllerSettingEditActivity editor = ExtControllerSettingEditActivityTest.start(request);
    ExtControllerSettingEditActivityTest.rename(editor, name, DialogInterface.BUTTON_POSITIVE);
    Intent result = ExtControllerSettingEditActivityTest.back(editor);
    // Handing the result back runs the list screen's onActivityResult, which stores the intent at
    // the clicked position, or appends it when the add row was clicked.
    shadowOf(caller).receiveResult(request, Activity.RESULT_OK, result);
    return request;
  }

  @Test
  public void addsAProfileAndThenUpdatesIt() {
    ExtControllerSettingActivity caller =
        Robolectric.buildActivity(ExtControllerSettingActivity.class).setup().get();
    ListView list = caller.findViewById(R.id.lv_ext_controller_add_setting);
    // Before any edit the list holds only the add row.
    assertEquals(1, list.getCount());

    assertEquals("add", edit(caller, 0, "Pad").getStringExtra("OPERATION_TYPE"));
    assertEquals(2, list.getCount());
    assertEquals("Pad", list.getItemAtPosition(0));

    Intent update = edit(caller, 0, "Pad 2");
    assertEquals("update", update.getStringExtra("OPERATION_TYPE"));
    // The update request carries the extras the editor returned the first time, so it still holds
    // the old name.
    assertEquals("Pad", update.getStringExtra("DEVICE_NAME"));
    assertEquals(14, update.getIntegerArrayListExtra("DEVICE_BUTTONS").size());
    assertEquals(2, list.getCount());
    assertEquals("Pad 2", list.getItemAtPosition(0));
  }
}
