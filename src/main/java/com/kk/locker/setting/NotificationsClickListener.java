/*
 * Opens the notifications settings screen when its preference is clicked and logs an analytics
 * event; returning false leaves the click unconsumed, so default preference handling still runs.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class NotificationsClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    NotificationsClickListener(MainSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.activity.startActivity(new Intent(this.activity, NotificationsSettingActivity.class));
        MobclickAgent.onEvent(this.activity, "click_notifications");
        return false;
    }
}
