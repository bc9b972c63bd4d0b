/*
 * Gates changes to the delayed-lock choice on the premium features screen behind the premium check
 * on the main settings activity. For non-premium users, it forces the stored value to "0", closes
 * the choice dialog and shows the premium dialog. For premium users, it updates the summary from a
 * string-array resource and stores the new index.
 */
package com.kk.locker.setting;

import android.preference.Preference;

import com.kk.locker.provider.PreferencesUtil;

final class PremiumDelayedLockChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final PremiumFeaturesSettingActivity activity;

  PremiumDelayedLockChangeListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    if (!MainKKLockerSettingActivity.isPremiumUser(this.activity))
    {
      // The reset goes to the provider-backed preference store under key_delayed_lock, matched
      // through the selection argument.
      PreferencesUtil.updatePreference(this.activity, PreferencesUtil.createKeyValues("key_delayed_lock", "0"), "preferences_key = ? ",
          new String[] { "key_delayed_lock" });
      this.activity.delayedLockPreference.getDialog().dismiss();
      this.activity.showPremiumDialog();
    }
    else
    {
      int index = Integer.parseInt(String.valueOf(newValue));
      // For example, a new value of "1" shows the second array entry as the summary and is stored
      // as "1".
      this.activity.delayedLockPreference.setSummary(this.activity.getResources().getStringArray(2131492876)[index]);
      PreferencesUtil.updatePreference(this.activity, PreferencesUtil.createKeyValues("key_delayed_lock", String.valueOf(newValue)), "preferences_key = ? ",
          new String[] { "key_delayed_lock" });
    }
    return true;
  }
}
