/*
 * Keeps a second list preference on the personalization screen showing its current choice as
 * summary, looked up by index in its own string-array resource.
 */
package com.kk.locker.setting;

import android.preference.ListPreference;
import android.preference.Preference;

final class PersonalizationListSummaryListener
  implements Preference.OnPreferenceChangeListener
{
  final PersonalizationSettingActivity activity;
  private final ListPreference listPreference;

  PersonalizationListSummaryListener(PersonalizationSettingActivity activity, ListPreference listPreference)
  {
    this.activity = activity;
    this.listPreference = listPreference;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // Index "0" selects the first entry; an index at or past the array length throws
    // ArrayIndexOutOfBoundsException before true is returned.
    this.listPreference.setSummary(this.activity.getResources().getStringArray(2131492894)[Integer.parseInt(newValue.toString())]);
    return true;
  }
}
