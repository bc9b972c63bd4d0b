/*
 * Keeps a list preference's summary on the personalization screen in step with its selection. The
 * new value is parsed as an integer index into a string-array resource, and that entry becomes the
 * summary.
 */
package com.kk.locker.setting;

import android.preference.ListPreference;
import android.preference.Preference;

final class PersonalizationIndexSummaryListener
  implements Preference.OnPreferenceChangeListener
{
  final PersonalizationSettingActivity activity;
  private final ListPreference listPreference;

  PersonalizationIndexSummaryListener(PersonalizationSettingActivity activity, ListPreference listPreference)
  {
    this.activity = activity;
    this.listPreference = listPreference;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // The value must be a decimal index string; for example "2" shows the third array entry.
    int index = Integer.parseInt(String.valueOf(newValue));
    this.listPreference.setSummary(this.activity.getResources().getStringArray(2131492882)[index]);
    // Returning true lets the preference store the new value.
    return true;
  }
}
