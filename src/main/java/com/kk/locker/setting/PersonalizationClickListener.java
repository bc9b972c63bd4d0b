/*
 * Opens the personalization settings screen on a preference click and records an analytics event;
 * it returns false, so the click is not consumed and default preference handling still runs.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

final class PersonalizationClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    PersonalizationClickListener(MainSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.activity.startActivity(new Intent(this.activity, PersonalizationSettingActivity.class));
        MobclickAgent.onEvent(this.activity, "click_personalization");
        return false;
    }
}
