package com.valranex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own store beside the default preferences, kept in a SharedPreferences file of its own.
 */
public class EmuStorage {
  private final SharedPreferences prefs;

  public EmuStorage(Context context) {
    prefs = context.getSharedPreferences("EmuStorage", Context.MODE_PRIVATE);
  }

  public void setAdRemoved(boolean removed) {
    prefs.edit().putBoolean("ad_removed", removed).apply();
  }

  public boolean isAdRemoved() {
    return prefs.getBoolean("ad_removed", false);
  }

  public void setImportExportKey(String key) {
    prefs.edit().putString("import_export_key", key).apply();
  }

  // Clears everything this store keeps.
  public void reset() {
    prefs.edit().clear().apply();
  }
}
