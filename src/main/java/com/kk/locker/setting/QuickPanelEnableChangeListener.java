/*
 * Change handler for the quick panel's main switch. It stores the new state under
 * key_enable_switch and broadcasts to start or stop the switch. Enabling sends the start broadcast
 * only when the "enable_quick_panel_anywhere" SharedPreferences flag is set. Disabling sends the
 * stop broadcast regardless of that flag.
 */
package com.kk.locker.setting;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.kk.locker.provider.PreferencesUtil;

final class QuickPanelEnableChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final QuickPanelSettingActivity activity;

  QuickPanelEnableChangeListener(QuickPanelSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    Context context = this.activity.getApplicationContext();
    boolean anywhereEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_quick_panel_anywhere", false);
    // Matching is on the exact string "true"; a Boolean newValue of true converts to it through
    // toString.
    if (newValue.toString().equals("true"))
    {
      PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_switch", "true"),
          "preferences_key = ? ", new String[] { "key_enable_switch" });
      if (anywhereEnabled)
        this.activity.sendBroadcast(new Intent("com.kk.locker.action_start_switch"));
    }
    else
    {
      PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_switch", "false"),
          "preferences_key = ? ", new String[] { "key_enable_switch" });
      // Stop is broadcast even when the anywhere flag is off, so the switch is stopped whatever
      // started it.
      this.activity.sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
    }
    return true;
  }
}
