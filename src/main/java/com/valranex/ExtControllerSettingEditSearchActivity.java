/*
 * Waits for one key press from an external input device and returns its key code, key name, device
 * name and descriptor to ExtControllerSettingEditActivity. onCreate reads the descriptor the
 * caller is editing. dispatchKeyEvent then inspects every key event and accepts the first key-down
 * from that device, or from any device when the descriptor is empty, adopting it. It then finishes
 * with RESULT_OK, and resultSent keeps later events from sending a second result.
 */
package com.valranex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.vmnes.lite.R;

public class ExtControllerSettingEditSearchActivity extends AppCompatActivity {
  /**
   * Descriptor a key must come from to be accepted; when empty, the first key-down fills it in.
   */
  private String expectedDescriptor;
  private boolean resultSent;

  private void setupToolbar() {
    setSupportActionBar(findViewById(R.id.toolbar));

    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(R.string.action_ext_controller_key);
      ab.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Overriding dispatchKeyEvent sees each key before any focused view can handle it, so every
   * button can be captured.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();

    String deviceName, deviceDescriptor;
    InputDevice device = event.getDevice();
    // A key with no device gets a placeholder name and an empty descriptor, so it matches only
    // when the expected descriptor is empty too.
    if (device == null) {
      deviceName = getString(R.string.settings_ext_controller_new_item);
      deviceDescriptor = "";
    }
    else {
      deviceName = device.getName();
      if (deviceName == null) deviceName = getString(R.string.settings_ext_controller_new_item);

      //InputDevice.getDescriptor() needs API 16.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) deviceDescriptor = device.getDescriptor();
      else deviceDescriptor = "";
      if (deviceDescriptor == null) deviceDescriptor = "";
    }

    // Only key-down events count, so releasing the key sends nothing, and resultSent ignores
    // further presses until finish takes effect.
    if (event.getAction() == KeyEvent.ACTION_DOWN && !resultSent) {
      if (expectedDescriptor.isEmpty()) expectedDescriptor = deviceDescriptor;

      //Only keys from the device being edited are accepted.
      if (expectedDescriptor.equals(deviceDescriptor)) {
        Intent intent = new Intent(getApplicationContext(), ExtControllerSettingEditActivity.class);
        intent.putExtra("DEVICE_NAME", deviceName);
        intent.putExtra("DEVICE_DESCRIPTOR", expectedDescriptor);
        intent.putExtra("DEVICE_KEY_CODE", keyCode);
        intent.putExtra("DEVICE_KEY_CODE_NAME", KeyEvent.keyCodeToString(keyCode));

        setResult(RESULT_OK, intent);
        resultSent = true;
        finish();
      }
      else {
        // A key from another device is rejected with a message, and the screen keeps waiting.
        Toast.makeText(getApplicationContext(), R.string.action_ext_controller_search_error_message,
            Toast.LENGTH_LONG).show();
      }
    }

    // Every event is passed on to normal dispatch, whether it was accepted, rejected or ignored.
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ext_controller_add_search);
    setupToolbar();

    resultSent = false;

    expectedDescriptor = getIntent().getStringExtra("DEVICE_DESCRIPTOR");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // No result is set here, so the caller receives RESULT_CANCELED and keeps its current
        // binding.
        finish();
        return true;
      default: return super.onOptionsItemSelected(item);
    }
  }
}
