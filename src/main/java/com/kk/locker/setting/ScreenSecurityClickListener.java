/*
 * Click handler for the lock mode preference. It reads the current password view type from
 * SettingsUtil, passes it to the activity's setLockMode with true, and returns true.
 */
package com.kk.locker.setting;

import android.preference.Preference;

import com.kk.locker.util.SettingsUtil;

final class ScreenSecurityClickListener
  implements Preference.OnPreferenceClickListener
{
  final ScreenSecuritySettingActivity activity;

  ScreenSecurityClickListener(ScreenSecuritySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    int viewType = SettingsUtil.getPasswordViewType(this.activity);
    this.activity.setLockMode(viewType, true);
    return true;
  }
}
