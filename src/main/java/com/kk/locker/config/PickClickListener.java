/*
 * Handles clicks on one picks list item by opening the market for the item's referrer package when
 * one exists, otherwise for its own package. It then logs a click analytics event.
 */
package com.kk.locker.config;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class PickClickListener implements View.OnClickListener {
    final PicksAdapter adapter;
    private final PickItem item;
    PickClickListener(PicksAdapter picksAdapter, PickItem pickItem) {
		super();
		this.adapter = picksAdapter;
		this.item = pickItem;
	}
	@Override
	public final void onClick(View v) {
        // A null result falls back to the item's own package name below.
        String referrerPackage = PicksShowAllActivity.getReferrerPackage(this.item.packageName);
        if (referrerPackage != null) {
            PicksShowAllActivity.openMarket(this.adapter.activity, referrerPackage);
        } else {
            PicksShowAllActivity.openMarket(this.adapter.activity, this.item.packageName);
        }
        MobclickAgent.onEvent(this.adapter.activity, "click_app_picks_item");
    }
}
