/*
 * Click handler on the about and help screen that opens this app's own market page, looked up by
 * its package name. It returns true to mark the click as handled.
 */
package com.kk.locker.setting;

import android.preference.Preference;

import com.kk.locker.util.AppUtil;

final class RateAppClickListener
  implements Preference.OnPreferenceClickListener
{
  final AboutHelpSettingActivity activity;

  RateAppClickListener(AboutHelpSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    AppUtil.openMarketPage(this.activity, this.activity.getPackageName());
    return true;
  }
}
