/*
 * Handles the end of a purchase flow. A failed result returns without any change; otherwise the
 * purchase goes to the activity's payload verification, and a purchase of the prime-feature SKU
 * marks the user as premium.
 */
package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.billing.Purchase;

final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final MainKKLockerSettingActivity activity;

    PurchaseFinishedListener(MainKKLockerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        String str = "Purchase finished: " + result + ", purchase: " + purchase;
        if (result.isFailure()) {
            String str2 = "Error purchasing: " + result;
            return;
        }
        MainKKLockerSettingActivity.verifyDeveloperPayload(purchase);
        // Purchases of any other SKU pass through without changing premium status.
        if (purchase.getSku().equals("kklocker_prime_feature")) {
            MainKKLockerSettingActivity.setPremiumUser(this.activity.getApplicationContext(), true);
        }
    }
}
