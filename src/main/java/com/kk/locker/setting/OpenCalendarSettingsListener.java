/*
 * Click handler on the notifications settings screen that opens the calendar settings activity
 * with an explicit intent. It returns false, so the preference's default click handling still
 * runs.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.calendar.CalendarSettingsActivity;

final class OpenCalendarSettingsListener
  implements Preference.OnPreferenceClickListener
{
  final NotificationsSettingActivity activity;

  OpenCalendarSettingsListener(NotificationsSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    Intent intent = new Intent(this.activity, CalendarSettingsActivity.class);
    this.activity.startActivity(intent);
    return false;
  }
}
