package com.valranex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vmnes.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the controller profiles that the editor returned, plus a last row to add one. A click
 * opens ExtControllerSettingEditActivity. Nothing stores the profiles, so they live only as long
 * as this screen.
 */
public class ExtControllerSettingActivity extends AppCompatActivity {
  private final List<Intent> profiles = new ArrayList<>();
  private int editedPosition;
  private ListView settingList;

  private void populateList() {
    List<String> names = new ArrayList<>();
    for (Intent profile : profiles) names.add(profile.getStringExtra("DEVICE_NAME"));
    names.add(getString(R.string.settings_ext_controller_add));
    settingList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ext_controller_add_list_item);
    setSupportActionBar(findViewById(R.id.toolbar));

    settingList = findViewById(R.id.lv_ext_controller_add_setting);
    settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editedPosition = position;
        Intent i = new Intent(ExtControllerSettingActivity.this, ExtControllerSettingEditActivity.class);
        // A profile's row hands the editor the extras it returned for that profile.
        if (position < profiles.size()) {
          i.putExtras(profiles.get(position)).putExtra("OPERATION_TYPE", "update");
        }
        else i.putExtra("OPERATION_TYPE", "add");
        startActivityForResult(i, 0);
      }
    });
    populateList();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      if (editedPosition < profiles.size()) profiles.set(editedPosition, data);
      else profiles.add(data);
      populateList();
    }
  }
}
