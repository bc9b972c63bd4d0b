/*
 * Click handler for the unlock-effect preference. When the user is not premium, it closes the
 * preference's choice dialog and shows the premium dialog instead. Each click logs an analytics
 * event and returns true.
 */
package com.kk.locker.setting;

import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class PremiumUnlockEffectClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  PremiumUnlockEffectClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if (!MainKKLockerSettingActivity.isPremiumUser(this.activity))
    {
      this.activity.unlockAnimPreference.getDialog().dismiss();
      this.activity.showPremiumDialog();
    }
    MobclickAgent.onEvent(this.activity, "click_premium_unlock_effect");
    return true;
  }
}
