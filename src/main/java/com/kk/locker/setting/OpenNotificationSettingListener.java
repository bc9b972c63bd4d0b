/*
 * Click handler on the notifications settings screen that opens the notifier package's
 * notification settings activity by explicit intent. Returning false leaves the preference's own
 * click handling in place.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.notifier.NotificationSettingActivity;

final class OpenNotificationSettingListener
  implements Preference.OnPreferenceClickListener
{
  final NotificationsSettingActivity activity;

  OpenNotificationSettingListener(NotificationsSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    Intent intent = new Intent(this.activity, NotificationSettingActivity.class);
    this.activity.startActivity(intent);
    return false;
  }
}
