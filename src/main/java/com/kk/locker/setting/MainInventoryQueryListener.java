/*
 * Handles inventory queries for the main settings screen: a successful query that finds the
 * prime-feature purchase sets the shared premium flag, and then the activity refreshes its premium
 * views.
 */
package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.billing.Inventory;

final class MainInventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
    final MainSettingActivity activity;

    MainInventoryQueryListener(MainSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isFailure()) {
            String str = "Failed to query inventory: " + result;
            return;
        }
        if (inventory.getPurchase("kklocker_prime_feature") != null) {
            MainKKLockerSettingActivity.setPremiumUser(this.activity.getApplicationContext(), true);
        }
        this.activity.refreshPremiumViews();
    }
}
