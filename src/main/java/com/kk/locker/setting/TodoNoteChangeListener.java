/*
 * Copies the to-do note text entered on the personalization screen into default SharedPreferences
 * under "key_todo_note", writing synchronously via commit, and accepts the change by returning
 * true.
 */
package com.kk.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

final class TodoNoteChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final PersonalizationSettingActivity activity;

  TodoNoteChangeListener(PersonalizationSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("key_todo_note", newValue.toString()).commit();
    return true;
  }
}
