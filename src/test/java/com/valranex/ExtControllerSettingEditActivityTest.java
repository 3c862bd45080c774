/*
 * Tests the controller profile editor under Robolectric and provides start, click, rename, pressUp
 * and back, which the list screen test reuses. The editor is checked through its list rows: row 0
 * shows the name, row 1 the player, and each later row one button binding, each compared with the
 * adapter item's "sub" entry. Results come from the activity's result intent, whose DEVICE_NAME,
 * DEVICE_DESCRIPTOR, PLAYER and DEVICE_BUTTONS extras must match what was shown or set.
 */
package com.valranex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vmnes.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExtControllerSettingEditActivityTest {
  static ExtControllerSettingEditActivity start(Intent intent) {
    return Robolectric.buildActivity(ExtControllerSettingEditActivity.class, intent).setup().get();
  }

  static Intent add() {
    return new Intent().putExtra("OPERATION_TYPE", "add");
  }

  // The text that row shows on screen.
  static String row(Activity activity, int position) {
    // Idling the main looper lets pending list layout and adapter work run before rows are read.
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = activity.findViewById(R.id.lv_ext_controller_add_setting);
    // Rows past the last visible one have no child view yet, so the list is scrolled there and
    // laid out again; getChildAt then takes the row's offset from the first visible row.
    if (position > list.getLastVisiblePosition()) {
      list.setSelection(position);
      shadowOf(Looper.getMainLooper()).idle();
    }
    TextView sub = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(android.R.id.text2);
    // The shown text must equal the adapter item's "sub" value, so a view left behind by a data
    // change fails here.
    assertEquals(sub.getText(), ((Map<?, ?>) list.getAdapter().getItem(position)).get("sub"));
    return sub.getText().toString();
  }

  static void click(Activity activity, int position) {
    ListView list = activity.findViewById(R.id.lv_ext_controller_add_setting);
    list.performItemClick(null, position, position);
  }

  // Types that name into the rename dialog of row 0 and presses that dialog button.
  static void rename(Activity activity, String name, int button) {
    click(activity, 0);
    // The latest dialog is the one that the click on row 0 opened, and its view is taken as the
    // name field.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(name);
    dialog.getButton(button).performClick();
    // Idling lets work posted by the button handler reach the list before a row is read.
    shadowOf(Looper.getMainLooper()).idle();
  }

  // Presses the Up arrow of the screen's toolbar.
  static void pressUp(Activity activity) {
    ViewGroup toolbar = activity.findViewById(R.id.toolbar);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      // Clicks the toolbar's ImageButton children, which here means the Up arrow.
      if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }
  }

  static Intent back(Activity activity) {
    // Only a key-down is dispatched, and the editor must already have set RESULT_OK by then.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    return shadowOf(activity).getResultIntent();
  }

  @Test
  public void addReturnsANewUnboundProfile() {
    ExtControllerSettingEditActivity activity = start(add());
    // Sixteen rows are the name, the player and fourteen button rows, which matches the fourteen
    // DEVICE_BUTTONS entries checked below.
    assertEquals(16, ((ListView) activity.findViewById(R.id.lv_ext_controller_add_setting)).getCount());
    assertEquals("New controller", row(activity, 0));
    assertEquals("Player 1", row(activity, 1));
    assertEquals("no bind", row(activity, 15));

    Intent result = back(activity);
    assertEquals("New controller", result.getStringExtra("DEVICE_NAME"));
    assertEquals("", result.getStringExtra("DEVICE_DESCRIPTOR"));
    // PLAYER is zero-based: the "Player 1" row comes back as 0, and every unbound button comes
    // back as -1.
    assertEquals(0, result.getIntExtra("PLAYER", -1));
    assertEquals(Collections.nCopies(14, -1), result.getIntegerArrayListExtra("DEVICE_BUTTONS"));
  }

  @Test
  public void updateShowsTheBoundKeysAndUpReturnsThem() {
    ArrayList<Integer> buttons = new ArrayList<>(Collections.nCopies(14, -1));
    // Button index 0 shows on row 2 and index 2 on row 4, so a row is its index plus 2, and the
    // unbound index 1 on row 3 reads "no bind".
    buttons.set(0, KeyEvent.KEYCODE_BUTTON_A);
    buttons.set(2, KeyEvent.KEYCODE_BUTTON_SELECT);
    Intent update = new Intent().putExtra("OPERATION_TYPE", "update").putExtra("DEVICE_NAME", "Pad")
        .putExtra("DEVICE_DESCRIPTOR", "d1").putExtra("PLAYER", 1)
        .putIntegerArrayListExtra("DEVICE_BUTTONS", buttons);
    ExtControllerSettingEditActivity activity = start(update);
    assertEquals("Pad", row(activity, 0));
    assertEquals("Player 2", row(activity, 1));
    assertEquals(KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BUTTON_A), row(activity, 2));
    assertEquals(KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BUTTON_SELECT), row(activity, 4));
    assertEquals("no bind", row(activity, 3));

    // Leaving by Up must also give RESULT_OK, with all four extras equal to those the editor was
    // started with.
    pressUp(activity);
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    for (String key : Arrays.asList("DEVICE_NAME", "DEVICE_DESCRIPTOR", "PLAYER", "DEVICE_BUTTONS")) {
      assertEquals(update.getExtras().get(key), result.getExtras().get(key));
    }
  }

  @Test
  public void renameTakesTheNameOnOkOnly() {
    ExtControllerSettingEditActivity activity = start(add());
    // Cancel runs first, so the name must still be the default after it; OK then sets the name,
    // and the back result carries it.
    for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
      rename(activity, "My pad", button);
      assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "My pad" : "New controller", row(activity, 0));
    }
    assertEquals("My pad", back(activity).getStringExtra("DEVICE_NAME"));
  }

  @Test
  public void player2ComesBackAsPlayer1() {
    ExtControllerSettingEditActivity activity = start(add());
    click(activity, 1);
    // Item 1 of the player dialog is the second player: the row shows "Player 2" while PLAYER
    // comes back as 1.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("Player 2", row(activity, 1));
    assertEquals(1, back(activity).getIntExtra("PLAYER", -1));
  }

  @Test
  public void aBoundKeyLandsInItsRowAndButtonIndex() {
    ExtControllerSettingEditActivity activity = start(add());
    // Row 4 is Select: button index 3, the third entry of DEVICE_BUTTONS.
    click(activity, 4);
    Intent search = shadowOf(activity).getNextStartedActivity();
    assertEquals(ExtControllerSettingEditSearchActivity.class.getName(), search.getComponent().getClassName());
    // A new profile has no descriptor yet, so the search screen gets an empty one and takes a key
    // from any device.
    assertEquals("", search.getStringExtra("DEVICE_DESCRIPTOR"));

    // The search result also gives the profile its name and descriptor, as the back result below
    // shows.
    shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent()
        .putExtra("DEVICE_NAME", "Pad").putExtra("DEVICE_DESCRIPTOR", "d1")
        .putExtra("DEVICE_KEY_CODE", KeyEvent.KEYCODE_BUTTON_SELECT));
    assertEquals(KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BUTTON_SELECT), row(activity, 4));
    assertEquals("no bind", row(activity, 3));

    Intent result = back(activity);
    assertEquals("Pad", result.getStringExtra("DEVICE_NAME"));
    assertEquals("d1", result.getStringExtra("DEVICE_DESCRIPTOR"));
    ArrayList<Integer> expected = new ArrayList<>(Collections.nCopies(14, -1));
    // Only entry 2, the one row 4 maps to, holds the key code; every other entry stays -1.
    expected.set(2, KeyEvent.KEYCODE_BUTTON_SELECT);
    assertEquals(expected, result.getIntegerArrayListExtra("DEVICE_BUTTONS"));
  }
}
