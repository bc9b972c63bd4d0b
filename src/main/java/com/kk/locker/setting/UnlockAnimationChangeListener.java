/*
 * Change handler for the unlock animation list on the premium features screen. For non-premium
 * users, it resets "pre_unlock_anim" to "0", closes the list dialog, shows the premium dialog and
 * rejects the change by returning false. For premium users, it updates the summary from a
 * string-array resource and accepts the change.
 */
package com.kk.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

final class UnlockAnimationChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final PremiumFeaturesSettingActivity activity;

  UnlockAnimationChangeListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    if (!MainKKLockerSettingActivity.isPremiumUser(this.activity))
    {
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("pre_unlock_anim", "0").commit();
      this.activity.unlockAnimPreference.getDialog().dismiss();
      this.activity.showPremiumDialog();
      return false;
    }
    else
    {
      this.activity.unlockAnimPreference.setSummary(this.activity.getResources().getStringArray(2131492892)[Integer.parseInt(newValue.toString())]);
    }
    return true;
  }
}
