/*
 * Click handler for the delayed-lock preference. When the main settings activity does not report
 * the user as premium, it closes the choice dialog and shows the premium dialog. Every click also
 * logs an analytics event.
 */
package com.kk.locker.setting;

import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class PremiumDelayedLockClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  PremiumDelayedLockClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if (!MainKKLockerSettingActivity.isPremiumUser(this.activity))
    {
      this.activity.delayedLockPreference.getDialog().dismiss();
      this.activity.showPremiumDialog();
    }
    MobclickAgent.onEvent(this.activity, "click_premium_delayed_lock");
    return true;
  }
}
