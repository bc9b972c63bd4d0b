/*
 * Click handler on the main settings screen that opens the common settings activity and then logs
 * a "click_common" analytics event through MobclickAgent. It returns false, so default click
 * handling also runs.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class OpenCommonSettingsListener
  implements Preference.OnPreferenceClickListener
{
  final MainSettingActivity activity;

  OpenCommonSettingsListener(MainSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    this.activity.startActivity(new Intent(this.activity, CommonSettingActivity.class));
    MobclickAgent.onEvent(this.activity, "click_common");
    return false;
  }
}
