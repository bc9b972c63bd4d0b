/*
 * Receives the outcome of a billing purchase. On success the purchase is passed to the payload
 * check, and a purchase of the prime feature SKU marks the user as premium in stored settings. A
 * failed result changes no stored state.
 */
package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.billing.Purchase;

final class PurchaseFinishedListener2 implements
        IabHelper.OnIabPurchaseFinishedListener {

    final MainSettingActivity cls;
    public PurchaseFinishedListener2(MainSettingActivity mainactivity) {
        super();
        cls = mainactivity;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult iabresult, Purchase purchase) {
        String message = (new StringBuilder("Purchase finished: ")).append(iabresult).append(
                ", purchase: ").append(purchase).toString();
        // A failed purchase leaves the premium flag untouched.
        if (iabresult.isFailure()) {
            String error = (new StringBuilder("Error purchasing: ")).append(iabresult).toString();
        } else {

            // Only the "kklocker_prime_feature" SKU grants premium; other purchases are only
            // passed to verifyDeveloperPayload.
            MainKKLockerSettingActivity.verifyDeveloperPayload(purchase);
            // The SKU comparison is exact and case-sensitive.
            if (purchase.getSku().equals("kklocker_prime_feature")) {
                MainKKLockerSettingActivity.setPremiumUser(cls.getApplicationContext(), true);
            }
        }
    }
}
