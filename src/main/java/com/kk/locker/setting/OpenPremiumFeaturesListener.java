/*
 * Click handler on the notifications settings screen that opens the premium features settings
 * activity, where the paid options and the upsell dialog live.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

final class OpenPremiumFeaturesListener
  implements Preference.OnPreferenceClickListener
{
  final NotificationsSettingActivity activity;

  OpenPremiumFeaturesListener(NotificationsSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    Intent intent = new Intent(this.activity, PremiumFeaturesSettingActivity.class);
    this.activity.startActivity(intent);
    return false;
  }
}
