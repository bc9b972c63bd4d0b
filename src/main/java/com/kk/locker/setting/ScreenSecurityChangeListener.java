/*
 * Change handler for the lock mode list. It parses the new value as an index and applies it
 * through the activity's setLockMode with false as the second argument. It then shows that index's
 * string-array entry as the summary.
 */
package com.kk.locker.setting;

import android.preference.Preference;

final class ScreenSecurityChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final ScreenSecuritySettingActivity activity;

  ScreenSecurityChangeListener(ScreenSecuritySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    int index = Integer.parseInt(String.valueOf(newValue));
    this.activity.setLockMode(index, false);
    this.activity.lockModePref.setSummary(this.activity.getResources().getStringArray(2131492880)[index]);
    return true;
  }
}
