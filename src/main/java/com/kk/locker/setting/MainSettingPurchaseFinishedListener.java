package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.billing.Purchase;

/**
 * Handles the result of an in-app purchase.
 */
final class MainSettingPurchaseFinishedListener implements
        IabHelper.OnIabPurchaseFinishedListener {

    final MainSettingActivity activity;
    public MainSettingPurchaseFinishedListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        String message = (new StringBuilder("Purchase finished: ")).append(result).append(
                ", purchase: ").append(purchase).toString();
        // A failure is only formatted into a message; no state changes.
        if (result.isFailure()) {
            String error = (new StringBuilder("Error purchasing: ")).append(result).toString();
        } else {

            // Only the "kklocker_prime_feature" SKU grants premium; other purchases are only
            // passed to verifyDeveloperPayload.
            MainKKLockerSettingActivity.verifyDeveloperPayload(purchase);
            if (purchase.getSku().equals("kklocker_prime_feature")) {
                MainKKLockerSettingActivity.setPremiumUser(activity.getApplicationContext(), true);
            }
        }
    }
}
