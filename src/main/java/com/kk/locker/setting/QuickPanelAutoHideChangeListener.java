/*
 * Change handler for the auto-hide handle option of the quick panel. It stores the new value under
 * auto_hide_handle. When the "enable_quick_panel_anywhere" SharedPreferences flag is set, it
 * restarts the switch with a stop and then a start broadcast. When enabling, it also clears the
 * hide-handle option, so the two are never both on.
 */
package com.kk.locker.setting;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.kk.locker.provider.PreferencesUtil;

final class QuickPanelAutoHideChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final QuickPanelSettingActivity activity;

  QuickPanelAutoHideChangeListener(QuickPanelSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    Context context = this.activity.getApplicationContext();
    // The anywhere flag is read once, before any write, from default SharedPreferences rather than
    // from the provider store that this listener writes to.
    boolean anywhereEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_quick_panel_anywhere", false);
    // Only the exact string "true" counts as enabling; anything else, including "TRUE", takes the
    // disabling branch.
    if (newValue.toString().equals("true"))
    {
      PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("auto_hide_handle", "true"),
          "preferences_key = ? ", new String[] { "auto_hide_handle" });
      if (anywhereEnabled)
      {
        this.activity.sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
        this.activity.sendBroadcast(new Intent("com.kk.locker.action_start_switch"));
      }
      if (this.activity.hidePanelHandlePreference.isChecked())
      {
        this.activity.hidePanelHandlePreference.setChecked(false);
        // The checkbox is unchecked and the provider row is set to "false" right after, so the
        // screen and the stored value agree.
        PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("key_hide_panel_handle", "false"),
            "preferences_key = ? ", new String[] { "key_hide_panel_handle" });
      }
    }
    else
    {
      PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("auto_hide_handle", "false"),
          "preferences_key = ? ", new String[] { "auto_hide_handle" });
      if (anywhereEnabled)
      {
        this.activity.sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
        this.activity.sendBroadcast(new Intent("com.kk.locker.action_start_switch"));
      }
    }
    return true;
  }
}
