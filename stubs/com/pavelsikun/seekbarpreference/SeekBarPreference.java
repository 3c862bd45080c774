package com.pavelsikun.seekbarpreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Stand-in for the seek bar preference library, which no registry here serves: a preference that
 * keeps an int value with its android:defaultValue, inflated from the preference XML.
 */
public class SeekBarPreference extends Preference {
  private int value;

  public SeekBarPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected Object onGetDefaultValue(TypedArray a, int index) {
    return a.getInt(index, 0);
  }

  @Override
  protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    setCurrentValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
  }

  // Sets the value and persists it.
  public void setCurrentValue(int value) {
    this.value = value;
    persistInt(value);
  }
}
