/*
 * Click handler for the notifier checkbox on the premium features screen, which mirrors the
 * checkbox into the "enable_notifier" default SharedPreferences flag. Checking it as a non-premium
 * user shows the premium dialog, unchecks the box and stores false. A premium user who checks it
 * stores true, and unchecking stores false. Each click logs an analytics event.
 */
package com.kk.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.umeng.analytics.MobclickAgent;

final class PremiumNotifierClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  PremiumNotifierClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if (this.activity.notifierPreference.isChecked())
    {
      if (!MainKKLockerSettingActivity.isPremiumUser(this.activity))
      {
        this.activity.showPremiumDialog();
        this.activity.notifierPreference.setChecked(false);
        // commit() writes synchronously, so the flag is already false when this method returns.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("enable_notifier", false).commit();
      }
      else
      {
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("enable_notifier", true).commit();
      }
    }
    else
    {
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("enable_notifier", false).commit();
    }
    MobclickAgent.onEvent(this.activity, "click_premium_enable_notifer");
    return true;
  }
}
