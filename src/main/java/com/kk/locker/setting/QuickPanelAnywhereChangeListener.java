/*
 * Change handler for the quick panel "anywhere" switch. It stores the new boolean as "true" or
 * "false" under key_quick_panel_anywhere in the provider-backed preferences, then broadcasts a
 * start or a stop action for the switch.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.provider.PreferencesUtil;

final class QuickPanelAnywhereChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final QuickPanelSettingActivity activity;

  QuickPanelAnywhereChangeListener(QuickPanelSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // Boolean.parseBoolean accepts only "true", ignoring case, so any other value takes the stop
    // branch.
    if (Boolean.parseBoolean(newValue.toString()))
    {
      PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("key_quick_panel_anywhere", "true"),
          "preferences_key = ? ", new String[] { "key_quick_panel_anywhere" });
      this.activity.sendBroadcast(new Intent("com.kk.locker.action_start_switch"));
    }
    else
    {
      PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("key_quick_panel_anywhere", "false"),
          "preferences_key = ? ", new String[] { "key_quick_panel_anywhere" });
      this.activity.sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
    }
    return true;
  }
}
