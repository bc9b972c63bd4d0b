/*
 * Menu item handler that opens PicksShowAllActivity from the main settings activity; returning
 * false leaves the click open to the menu's other handling.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.view.MenuItem;

import com.kk.locker.config.PicksShowAllActivity;

final class ShowAllPicksListener implements MenuItem.OnMenuItemClickListener {

    final MainSettingActivity activity;

    ShowAllPicksListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.startActivity(new Intent(activity, PicksShowAllActivity.class));
        return false;
    }
}
