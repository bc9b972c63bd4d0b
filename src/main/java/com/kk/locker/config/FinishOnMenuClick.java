/*
 * A menu item listener that closes PicksShowAllActivity on click. It returns false, so the click
 * is not reported as consumed.
 */
package com.kk.locker.config;

import android.view.MenuItem;

final class FinishOnMenuClick implements MenuItem.OnMenuItemClickListener {
    final PicksShowAllActivity showAllActivity;
    FinishOnMenuClick(PicksShowAllActivity picksShowAllActivity) {
		super();
		this.showAllActivity = picksShowAllActivity;
	}
	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
        this.showAllActivity.finish();
        return false;
    }
}
