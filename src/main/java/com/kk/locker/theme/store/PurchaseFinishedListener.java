/*
 * Marks the user as premium once a billing purchase succeeds for the "kklocker_prime_feature" SKU;
 * failed purchases and other SKUs leave the stored flag unchanged.
 */
package com.kk.locker.theme.store;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.billing.Purchase;
import com.kk.locker.setting.MainKKLockerSettingActivity;

final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // isFailure is checked first, so getSku is only called on the purchase that comes with a
        // successful result.
        if (!result.isFailure() && purchase.getSku().equals("kklocker_prime_feature")) {
            MainKKLockerSettingActivity.setPremiumUser(MainKKLockerSettingActivity.getInstance(), true);
        }
    }
}
