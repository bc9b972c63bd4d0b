/*
 * Mirrors the telecom operator switch on the personalization screen into the
 * "enable_telecom_operator" default SharedPreferences boolean. Only the exact string "true" stores
 * true; every other value stores false. The change is always accepted.
 */
package com.kk.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

final class TelecomOperatorChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final PersonalizationSettingActivity activity;

  TelecomOperatorChangeListener(PersonalizationSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    if (newValue.toString().equals("true"))
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("enable_telecom_operator", true).commit();
    else
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("enable_telecom_operator", false).commit();
    return true;
  }
}
