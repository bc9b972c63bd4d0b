/*
 * Keeps a list preference's summary on the screen security settings matching its new value. The
 * value is parsed as an integer index into a string-array resource, and a non-numeric value throws
 * NumberFormatException.
 */
package com.kk.locker.setting;

import android.preference.ListPreference;
import android.preference.Preference;

final class ScreenSecuritySummaryListener
  implements Preference.OnPreferenceChangeListener
{
  final ScreenSecuritySettingActivity activity;
  private final ListPreference listPreference;

  ScreenSecuritySummaryListener(ScreenSecuritySettingActivity activity, ListPreference listPreference)
  {
    this.activity = activity;
    this.listPreference = listPreference;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    this.listPreference.setSummary(this.activity.getResources().getStringArray(2131492890)[Integer.parseInt(newValue.toString())]);
    return true;
  }
}
