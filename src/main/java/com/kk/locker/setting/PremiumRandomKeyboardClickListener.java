/*
 * Click handler for the random keyboard checkbox on the premium features screen. If the box is now
 * checked and the user is not premium, it shows the premium dialog, unchecks the box and writes
 * false to the "random_keyboard" SharedPreferences flag. The analytics event is sent on every
 * click.
 */
package com.kk.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.umeng.analytics.MobclickAgent;

final class PremiumRandomKeyboardClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  PremiumRandomKeyboardClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if ((this.activity.randomKeyboardPreference.isChecked()) && (!MainKKLockerSettingActivity.isPremiumUser(this.activity)))
    {
      this.activity.showPremiumDialog();
      this.activity.randomKeyboardPreference.setChecked(false);
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("random_keyboard", false).commit();
    }
    MobclickAgent.onEvent(this.activity, "click_premium_random_keyboard");
    return true;
  }
}
