/*
 * Lets the user edit one external controller profile as a list of rows: the profile name, a player
 * choice when the platform is multi-player, then one row per button binding. onCreate builds the
 * profile either from the extras of an "update" request or as a new unbound one, then populateList
 * renders it. Tapping a row either edits it in a dialog or launches
 * ExtControllerSettingEditSearchActivity. onActivityResult writes that screen's result into the
 * profile at the button index that rowToButtonIndex derives from the remembered row. Leaving
 * through Back or the up arrow returns the whole profile, with key codes packed in buttonIndices
 * order, the same order onCreate reads them in.
 */
package com.valranex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valranex.controller.ExtControllerProfile;
import com.valranex.utility.EmuUtils;
import com.vmnes.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtControllerSettingEditActivity extends AppCompatActivity {
  /**
   * Parallel arrays with one label and one displayed value per list row, where row 0 is the
   * profile name.
   */
  private String[] buttonNames, buttonValues;
  /**
   * Profile button indices in the order key codes travel in the DEVICE_BUTTONS extra, both when
   * onCreate reads them and when finishWithResult writes them.
   */
  int[] buttonIndices;
  /**
   * A final field with a constant initializer is a compile-time constant, which is what lets it
   * serve as a case label in onActivityResult.
   */
  private final int searchRequestCode = 200;
  /**
   * selectedPosition is the last tapped row, read back when the search result arrives; topPosition
   * is the first visible row at that moment, used to restore the scroll after the list is rebuilt.
   */
  private int selectedPosition, topPosition;
  /**
   * When true, row 1 is the player selector and the button rows start at row 2.
   */
  boolean multiPlayer;

  /**
   * Backing data for the SimpleAdapter; each map holds the row label under "main" and its value
   * under "sub".
   */
  private List<Map<String, String>> settingItems;
  private ListView settingList;
  private ExtControllerProfile profile;

  public ExtControllerSettingEditActivity() {
    super();
  }

  //Maps a list position to the profile's button index for the current platform.
  private int rowToButtonIndex(int i) {
    // Each table lists profile button indices in row order, after the leading name row and, where
    // present, the player row.
    int[] defaultIndices = new int[] {0, 1, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20};
    int[] nesIndices = new int[] {0, 1, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20};
    int[] gbaIndices = new int[] {0, 1, 14, 15, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20};
    int[] snesIndices = new int[] {0, 1, 12, 13, 14, 15, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20};
    int[] wscIndices = new int[] {0, 1, 2, 4, 7, 5, 6, 8, 9, 10, 11, 23, 22, 18, 19, 21, 20};
    int[] mdIndices = new int[] {0, 1, 24, 12, 13, 25, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20};
    int[] psxIndices = new int[] {0, 1, 12, 13, 14, 15, 26, 27, 29, 30, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20};

    //The list starts with the name entry, followed by the player entry on some platforms.
    if ("NES".equals("WSC")) return wscIndices[i - 1];
    // Every test here compares two literals and only this one is true, so nesIndices is always
    // used at i - 2. Row 2 maps to button 0, row 4 maps to button 3 and row 15 maps to button 20.
    if ("NES".equals("NES") || "NES".equals("PCE")) return nesIndices[i - 1 - 1];
    if ("NES".equals("SNES")) return snesIndices[i - 1 - 1];
    if ("NES".equals("MD")) return mdIndices[i - 1 - 1];
    if ("NES".equals("GBA")) return gbaIndices[i - 1];
    if ("NES".equals("PSX")) return psxIndices[i - 1 - 1];
    return defaultIndices[i - 1];
  }

  /**
   * Installs the layout's toolbar as the action bar; the up arrow it enables arrives in
   * onOptionsItemSelected as android.R.id.home.
   */
  private void setupToolbar() {
    setSupportActionBar(findViewById(R.id.toolbar));

    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(R.string.action_ext_controller_key);
      ab.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Builds the result for ExtControllerSettingActivity from the edited profile rather than the
   * incoming extras, so renames, player changes and new bindings are all carried back. A button
   * still unbound in a new profile travels as -1.
   */
  private void finishWithResult() {
    Intent i = new Intent(getApplicationContext(), ExtControllerSettingActivity.class);
    i.putExtra("DEVICE_NAME", profile.getName());
    i.putExtra("DEVICE_DESCRIPTOR", profile.getDescriptor());
    i.putExtra("PLAYER", profile.getPlayer());

    // Slot j of DEVICE_BUTTONS belongs to button buttonIndices[j]; with the default table, slot 2
    // carries button 3 and slot 3 carries button 2.
    ArrayList<Integer> buttons = new ArrayList<>(buttonIndices.length);
    for (int j = 0; j < buttonIndices.length; j++) {
      buttons.add(j, profile.getKeyCode(buttonIndices[j]));
    }

    i.putIntegerArrayListExtra("DEVICE_BUTTONS", buttons);

    setResult(RESULT_OK, i);
    finish();
  }

  /**
   * Dispatches on the tapped row. Row 0 opens a text dialog for the name, row 1 opens a player
   * picker only when multiPlayer is set, and every other row starts the key search. Both dialogs
   * update the profile and the matching row map, then invalidateViews redraws the rows from the
   * edited maps without rebuilding the adapter.
   */
  private void editItem(final int position) {
    if (position == 0) {
      final EditText input = new EditText(this);
      input.setText(settingItems.get(position).get("sub"));
      input.setInputType(InputType.TYPE_CLASS_TEXT);

      new AlertDialog.Builder(this).setTitle(R.string.settings_ext_controller_name).setView(input)
          .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              profile.setName(input.getText().toString());

              Map<String, String> map = settingItems.get(position);
              map.put("sub", input.getText().toString());
              settingItems.set(position, map);

              settingList.invalidateViews();
            }
          }).setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
        // Cancel leaves both the profile and the row untouched.
        @Override
        public void onClick(DialogInterface dialog, int whichButton) { }
      }).show();
    }
    else if (position == 1 && multiPlayer) {
      final String[] players = new String[] {getString(R.string.settings_ext_controller_player1),
          getString(R.string.settings_ext_controller_player2)};

      new AlertDialog.Builder(this).setTitle(getString(R.string.settings_ext_controller_player))
          .setItems(players, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // which is 0 for the first entry and 1 for the second, the same values populateList
              // turns back into labels.
              profile.setPlayer(which);

              Map<String, String> map = settingItems.get(position);
              map.put("sub", players[which]);
              settingItems.set(position, map);

              settingList.invalidateViews();
            }
          }).show();
    }
    else {
      // The current descriptor goes along so the search screen accepts keys only from this device;
      // an empty descriptor lets it adopt whichever device presses first. The answer returns
      // through onActivityResult under searchRequestCode.
      Intent i = new Intent(this, ExtControllerSettingEditSearchActivity.class);
      i.putExtra("DEVICE_DESCRIPTOR", profile.getDescriptor());
      startActivityForResult(i, searchRequestCode);
    }
  }

  /**
   * Refreshes buttonValues from the profile and rebuilds the adapter from scratch, so it can run
   * again after every binding change. Values persist in buttonValues between calls. A row whose
   * key code is -1 keeps what it showed before, which is the "no bind" text from onCreate until a
   * key is assigned.
   */
  private void populateList() {
    // Shifts the first button row past the player row when there is one.
    int offset = multiPlayer ? 1 : 0;

    buttonValues[0] = profile.getName();
    if (multiPlayer) {
      String strPlayer = "";
      switch (profile.getPlayer()) {
        case 0: strPlayer = getString(R.string.settings_ext_controller_player1); break;
        case 1: strPlayer = getString(R.string.settings_ext_controller_player2); break;
        // A player value other than 0 or 1 keeps the label row 1 already had.
        default: strPlayer = buttonValues[1]; break;
      }
      buttonValues[1] = strPlayer;
    }

    for (int i = 1 + offset; i < buttonNames.length; i++) {
      // Row i is translated to its profile button; a key code of -1 means unbound.
      int keyCode = profile.getKeyCode(rowToButtonIndex(i));
      if (keyCode != -1) {
        // keyCodeToString yields the constant's name, for example KEYCODE_BUTTON_A.
        buttonValues[i] = KeyEvent.keyCodeToString(keyCode);
      }
    }

    settingItems = new ArrayList<>();
    for (int i = 0; i < buttonNames.length; i++) {
      Map<String, String> map = new HashMap<>();
      map.put("main", buttonNames[i]);
      map.put("sub", buttonValues[i]);
      settingItems.add(map);
    }

    // simple_list_item_2 shows "main" as the first text line and "sub" as the second.
    SimpleAdapter adapter = new SimpleAdapter(this, settingItems,
        android.R.layout.simple_list_item_2, new String[] {"main", "sub"}, new int[] {
        android.R.id.text1, android.R.id.text2 });

    settingList = findViewById(R.id.lv_ext_controller_add_setting);
    if (settingList != null) {
      settingList.setAdapter(adapter);

      // Restores the scroll position saved at the last tap, so the list does not jump to the top
      // after a rebind rebuilds the adapter.
      settingList.setSelectionFromTop(topPosition, 0);

      settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
          // Both values are saved before editItem because the search result arrives later in
          // onActivityResult, which still needs the row.
          selectedPosition = position;
          topPosition = settingList.getFirstVisiblePosition();

          editItem(position);
        }
      });
    }
  }

  /**
   * Applies a key captured by the search screen to the row remembered in selectedPosition. Only
   * RESULT_OK is handled, so leaving the search screen without a key changes nothing.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case searchRequestCode:
          // The name row has no button index, so a result while row 0 is selected is ignored.
          if (selectedPosition != 0) {
            Bundle extras = data.getExtras();
            String deviceName = extras.getString("DEVICE_NAME");
            int keyCode = extras.getInt("DEVICE_KEY_CODE");
            String deviceDescriptor = extras.getString("DEVICE_DESCRIPTOR");

            // The profile takes the name and descriptor of the device that produced the key, so
            // later searches for this profile are limited to that device.
            if (!profile.getName().equals(deviceName)) profile.setName(deviceName);
            profile.setKeyCode(rowToButtonIndex(selectedPosition), keyCode);
            profile.setDescriptor(deviceDescriptor);

            // The whole list is rebuilt rather than one row patched, and topPosition keeps the
            // scroll where it was.
            populateList();
          }
          break;
        default: break;
      }
    }
  }

  /**
   * Order matters here: buttonIndices must be set before the profile is filled, and buttonNames
   * before buttonValues, which must match the row count that populateList iterates.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ext_controller_add_list_item);
    setupToolbar();

    // Decides whether row 1 is a player selector; populateList and editItem both depend on this.
    multiPlayer = EmuUtils.isSpecialPlatform();

    // Each test compares two literals, so only the final else runs and the default 14-entry table
    // is used.
    if ("NES".equals("WSC")) {
      buttonIndices = new int[]{ 0, 1, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20, 8, 9, 10, 11 };
    }
    else if ("NES".equals("GBA")) {
      buttonIndices = new int[]{ 0, 1, 14, 15, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20 };
    }
    else if ("NES".equals("SNES")) {
      buttonIndices = new int[]{ 0, 1, 12, 13, 14, 15, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20 };
    }
    else if ("NES".equals("MD")) {
      buttonIndices = new int[]{ 0, 1, 24, 12, 13, 25, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20 };
    }
    else if ("NES".equals("PSX")) {
      buttonIndices = new int[]{ 0, 1, 12, 13, 14, 15, 26, 27, 29, 30, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20 };
    }
    else {
      // Must equal the table used by rowToButtonIndex for this platform, in the same order.
      buttonIndices = new int[] {0, 1, 3, 2, 4, 5, 6, 7, 23, 22, 18, 19, 21, 20};
    }

    profile = new ExtControllerProfile();
    // The caller must always supply OPERATION_TYPE. "update" loads an existing profile from the
    // extras, and any other value starts a new one.
    if (getIntent().getStringExtra("OPERATION_TYPE").equals("update")) {
      profile.setName(getIntent().getStringExtra("DEVICE_NAME"));
      profile.setDescriptor(getIntent().getStringExtra("DEVICE_DESCRIPTOR"));
      profile.setPlayer(getIntent().getIntExtra("PLAYER", 0));

      // Read in buttonIndices order, the same order finishWithResult writes; the list must hold at
      // least buttonIndices.length entries.
      ArrayList<Integer> bindings = getIntent().getIntegerArrayListExtra("DEVICE_BUTTONS");
      for (int j = 0; j < buttonIndices.length; j++) {
        profile.setKeyCode(buttonIndices[j], bindings.get(j));
      }
    }
    else {
      profile.setName(getString(R.string.settings_ext_controller_new_item));
      // An empty descriptor lets the first search adopt whichever device sends a key.
      profile.setDescriptor("");
      profile.setPlayer(0);

      for (int j = 0; j < buttonIndices.length; j++) {
        // -1 marks every button unbound, which populateList shows as the "no bind" text.
        profile.setKeyCode(buttonIndices[j], -1);
      }
    }

    // Every test here is false for the literal "NES", so the final else supplies the names. That
    // gives 16 rows: name, player and 14 buttons, matching nesIndices indexed from row 2.
    if ("NES".endsWith("WSC")) {
      buttonNames = new String[] {
          getString(R.string.settings_ext_controller_name),
          getString(R.string.settings_ext_controller_button_a),
          getString(R.string.settings_ext_controller_button_b),
          getString(R.string.settings_ext_controller_button_start),
          getString(R.string.settings_ext_controller_button_x1),
          getString(R.string.settings_ext_controller_button_x2),
          getString(R.string.settings_ext_controller_button_x3),
          getString(R.string.settings_ext_controller_button_x4),
          getString(R.string.settings_ext_controller_button_y1),
          getString(R.string.settings_ext_controller_button_y2),
          getString(R.string.settings_ext_controller_button_y3),
          getString(R.string.settings_ext_controller_button_y4),
          getString(R.string.settings_ext_controller_button_menu),
          getString(R.string.settings_ext_controller_button_screen_shot),
          getString(R.string.settings_ext_controller_button_save),
          getString(R.string.settings_ext_controller_button_load),
          getString(R.string.settings_ext_controller_button_play_speedy),
          getString(R.string.settings_ext_controller_button_play_back)};
    }
    else if ("NES".equals("GBC")
                 ) {
      buttonNames = new String[] {
          getString(R.string.settings_ext_controller_name),
          getString(R.string.settings_ext_controller_button_a),
          getString(R.string.settings_ext_controller_button_b),
          getString(R.string.settings_ext_controller_button_select),
          getString(R.string.settings_ext_controller_button_start),
          getString(R.string.settings_ext_controller_button_up),
          getString(R.string.settings_ext_controller_button_down),
          getString(R.string.settings_ext_controller_button_left),
          getString(R.string.settings_ext_controller_button_right),
          getString(R.string.settings_ext_controller_button_menu),
          getString(R.string.settings_ext_controller_button_screen_shot),
          getString(R.string.settings_ext_controller_button_save),
          getString(R.string.settings_ext_controller_button_load),
          getString(R.string.settings_ext_controller_button_play_speedy),
          getString(R.string.settings_ext_controller_button_play_back)
      };
    }
    else if ("NES".equals("GBA")) {
      buttonNames = new String[] {
          getString(R.string.settings_ext_controller_name),
          getString(R.string.settings_ext_controller_button_a),
          getString(R.string.settings_ext_controller_button_b),
          getString(R.string.settings_ext_controller_button_l),
          getString(R.string.settings_ext_controller_button_r),
          getString(R.string.settings_ext_controller_button_select),
          getString(R.string.settings_ext_controller_button_start),
          getString(R.string.settings_ext_controller_button_up),
          getString(R.string.settings_ext_controller_button_down),
          getString(R.string.settings_ext_controller_button_left),
          getString(R.string.settings_ext_controller_button_right),
          getString(R.string.settings_ext_controller_button_menu),
          getString(R.string.settings_ext_controller_button_screen_shot),
          getString(R.string.settings_ext_controller_button_save),
          getString(R.string.settings_ext_controller_button_load),
          getString(R.string.settings_ext_controller_button_play_speedy),
          getString(R.string.settings_ext_controller_button_play_back)
      };
    }
    else if ("NES".equals("SNES")) {
      buttonNames = new String[] {
          getString(R.string.settings_ext_controller_name),
          getString(R.string.settings_ext_controller_player),
          getString(R.string.settings_ext_controller_button_a),
          getString(R.string.settings_ext_controller_button_b),
          getString(R.string.settings_ext_controller_button_x),
          getString(R.string.settings_ext_controller_button_y),
          getString(R.string.settings_ext_controller_button_l),
          getString(R.string.settings_ext_controller_button_r),
          getString(R.string.settings_ext_controller_button_select),
          getString(R.string.settings_ext_controller_button_start),
          getString(R.string.settings_ext_controller_button_up),
          getString(R.string.settings_ext_controller_button_down),
          getString(R.string.settings_ext_controller_button_left),
          getString(R.string.settings_ext_controller_button_right),
          getString(R.string.settings_ext_controller_button_menu),
          getString(R.string.settings_ext_controller_button_screen_shot),
          getString(R.string.settings_ext_controller_button_save),
          getString(R.string.settings_ext_controller_button_load),
          getString(R.string.settings_ext_controller_button_play_speedy),
          getString(R.string.settings_ext_controller_button_play_back)
      };
    }
    else if ("NES".equals("MD")) {
      buttonNames = new String[] {
          getString(R.string.settings_ext_controller_name),
          getString(R.string.settings_ext_controller_player),
          getString(R.string.settings_ext_controller_button_a),
          getString(R.string.settings_ext_controller_button_b),
          getString(R.string.settings_ext_controller_button_c),
          getString(R.string.settings_ext_controller_button_x),
          getString(R.string.settings_ext_controller_button_y),
          getString(R.string.settings_ext_controller_button_z),
          getString(R.string.settings_ext_controller_button_select),
          getString(R.string.settings_ext_controller_button_start),
          getString(R.string.settings_ext_controller_button_up),
          getString(R.string.settings_ext_controller_button_down),
          getString(R.string.settings_ext_controller_button_left),
          getString(R.string.settings_ext_controller_button_right),
          getString(R.string.settings_ext_controller_button_menu),
          getString(R.string.settings_ext_controller_button_screen_shot),
          getString(R.string.settings_ext_controller_button_save),
          getString(R.string.settings_ext_controller_button_load),
          getString(R.string.settings_ext_controller_button_play_speedy),
          getString(R.string.settings_ext_controller_button_play_back)
      };
    }
    else if ("NES".equals("PSX")) {
      buttonNames = new String[] {
          getString(R.string.settings_ext_controller_name),
          getString(R.string.settings_ext_controller_player),
          getString(R.string.settings_ext_controller_button_circle),
          getString(R.string.settings_ext_controller_button_cross),
          getString(R.string.settings_ext_controller_button_triangle),
          getString(R.string.settings_ext_controller_button_square),
          getString(R.string.settings_ext_controller_button_l1),
          getString(R.string.settings_ext_controller_button_r1),
          getString(R.string.settings_ext_controller_button_l2),
          getString(R.string.settings_ext_controller_button_r2),
          getString(R.string.settings_ext_controller_button_l3),
          getString(R.string.settings_ext_controller_button_r3),
          getString(R.string.settings_ext_controller_button_select),
          getString(R.string.settings_ext_controller_button_start),
          getString(R.string.settings_ext_controller_button_up),
          getString(R.string.settings_ext_controller_button_down),
          getString(R.string.settings_ext_controller_button_left),
          getString(R.string.settings_ext_controller_button_right),
          getString(R.string.settings_ext_controller_button_menu),
          getString(R.string.settings_ext_controller_button_screen_shot),
          getString(R.string.settings_ext_controller_button_save),
          getString(R.string.settings_ext_controller_button_load),
          getString(R.string.settings_ext_controller_button_play_speedy),
          getString(R.string.settings_ext_controller_button_play_back)
      };
    }
    else {
      buttonNames = new String[] {
          getString(R.string.settings_ext_controller_name),
          getString(R.string.settings_ext_controller_player),
          getString(R.string.settings_ext_controller_button_a),
          getString(R.string.settings_ext_controller_button_b),
          getString(R.string.settings_ext_controller_button_select),
          getString(R.string.settings_ext_controller_button_start),
          getString(R.string.settings_ext_controller_button_up),
          getString(R.string.settings_ext_controller_button_down),
          getString(R.string.settings_ext_controller_button_left),
          getString(R.string.settings_ext_controller_button_right),
          getString(R.string.settings_ext_controller_button_menu),
          getString(R.string.settings_ext_controller_button_screen_shot),
          getString(R.string.settings_ext_controller_button_save),
          getString(R.string.settings_ext_controller_button_load),
          getString(R.string.settings_ext_controller_button_play_speedy),
          getString(R.string.settings_ext_controller_button_play_back)
      };
    }

    // Row 0 shows the profile name and every other row starts as "no bind"; populateList then
    // overwrites the player row and any bound rows.
    buttonValues = new String[buttonNames.length];
    buttonValues[0] = profile.getName();
    for (int i = 1; i < buttonValues.length; i++) {
      buttonValues[i] = getString(R.string.settings_ext_controller_no_bind);
    }

    // Starts scrolled to the top with no row selected; 0 is also the value onActivityResult treats
    // as nothing to apply.
    selectedPosition = 0;
    topPosition = 0;
    populateList();
  }

  /**
   * Back commits the edits by returning the profile instead of just closing; other keys go to the
   * default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = false;

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishWithResult();
    }
    else {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }

  /**
   * The up arrow commits the same result as Back, and super is still called afterwards.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finishWithResult();
        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
