/*
 * Receives the result of in-app billing setup and records in the activity's static flag whether
 * billing is supported. When setup succeeds and the user is not yet premium, it starts an
 * asynchronous inventory query whose result goes to the activity's inventory listener.
 */
package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;

final class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final MainKKLockerSettingActivity activity;

    BillingSetupListener(MainKKLockerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            String str = "Problem setting up in-app billing: " + result.getMessage();
            // Only response code 3 stores billing as unsupported; other failures leave the stored
            // flag unchanged.
            if (result.getResponse() == 3) {
                MainKKLockerSettingActivity.setIabSupported(this.activity.getApplicationContext(), false);
                return;
            }
            return;
        }
        MainKKLockerSettingActivity.setIabSupported(this.activity.getApplicationContext(), true);
        if (!MainKKLockerSettingActivity.isPremiumUser(this.activity.getApplicationContext())) {
            // Exceptions from starting the query are ignored.
            try {
                MainKKLockerSettingActivity.iabHelper.queryInventoryAsync(this.activity.inventoryListener);
            } catch (IllegalStateException e) {
            } catch (Exception e2) {
            }
        }
    }
}
