/*
 * Click handler for shortcut configuration on the premium features screen. Non-premium users see
 * the premium dialog, while premium users get the shortcut configuration activity started from the
 * application context. Either way an analytics event is logged, and true is returned, marking the
 * click as handled.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.config.TriggerManger.ShortcutConfigActivity;
import com.umeng.analytics.MobclickAgent;

final class PremiumShortcutClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  PremiumShortcutClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if (!MainKKLockerSettingActivity.isPremiumUser(this.activity))
    {
      this.activity.showPremiumDialog();
    }
    else
    {
      Intent intent = new Intent(this.activity.getApplicationContext(), ShortcutConfigActivity.class);
      this.activity.startActivity(intent);
    }
    MobclickAgent.onEvent(this.activity, "click_premium_config_shortcut");
    return true;
  }
}
