/*
 * Click handler on the notifications settings screen that opens a separate notifications app. If
 * that package is installed, it starts the app's launch intent from the package manager. Otherwise
 * it opens the app's market page through AppUtil.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.util.AppUtil;

final class LaunchNotificationsAppListener
  implements Preference.OnPreferenceClickListener
{
  final NotificationsSettingActivity activity;

  LaunchNotificationsAppListener(NotificationsSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    // Launch the companion app if present, otherwise send the user to its store page
    if (NotificationsSettingActivity.isPackageInstalled(this.activity, this.activity, "com.kk.notifications"))
    {
      Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage("com.kk.notifications");
      this.activity.startActivity(intent);
    }
    else
    {
      AppUtil.openMarketPage(this.activity, "com.kk.notifications");
    }
    // Returning false leaves the click to the preference's default handling too.
    return false;
  }
}
