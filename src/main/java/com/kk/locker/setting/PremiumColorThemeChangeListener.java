/*
 * Accepts a text-colour change only for premium users, and logs those changes to analytics.
 */
package com.kk.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.umeng.analytics.MobclickAgent;

final class PremiumColorThemeChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final PremiumFeaturesSettingActivity activity;

  PremiumColorThemeChangeListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // For anyone else the purchase dialog opens and pre_textcolor is reset to -1 with a
    // synchronous commit. Returning false then rejects the new value, so it is not saved.
    if (!MainKKLockerSettingActivity.isPremiumUser(this.activity))
    {
      this.activity.showPremiumDialog();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("pre_textcolor", -1).commit();
      return false;
    }
    MobclickAgent.onEvent(this.activity, "click_premium_color_theme");
    return true;
  }
}
