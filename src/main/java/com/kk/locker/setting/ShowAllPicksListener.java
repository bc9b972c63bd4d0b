package com.kk.locker.setting;

import android.content.Intent;
import android.view.MenuItem;

import com.kk.locker.config.PicksShowAllActivity;

/**
 * Menu action that opens the list of all picks.
 */
final class ShowAllPicksListener implements MenuItem.OnMenuItemClickListener {

    final MainSettingActivity cls;

    ShowAllPicksListener(MainSettingActivity mainactivity) {
        super();
        cls = mainactivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        cls.startActivity(new Intent(cls, PicksShowAllActivity.class));
        // Returning false leaves the click to normal menu handling.
        return false;
    }
}
