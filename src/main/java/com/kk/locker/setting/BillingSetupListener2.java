/*
 * Handles the result of in-app billing setup for the settings screen. A failed setup with response
 * code 3 records billing as unsupported, and a successful one records it as supported. On success,
 * when the user is not yet premium, it starts an asynchronous inventory query whose results go to
 * the activity's inventory listener. Exceptions thrown while starting that query are caught and
 * dropped.
 */
package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;

final class BillingSetupListener2 implements
        IabHelper.OnIabSetupFinishedListener {

    final MainSettingActivity cls;

    public BillingSetupListener2(MainSettingActivity mainactivity) {
        super();
        cls = mainactivity;
    }

    @Override
    public final void onIabSetupFinished(IabResult iabresult) {
        // A null result returns at once and leaves the stored support flag as it was.
        if (iabresult == null) {
            return;
        }

        if (!iabresult.isSuccess()) {

            String error = (new StringBuilder("Problem setting up in-app billing: "))
                    .append(iabresult.getMessage()).toString();
            // Only response code 3 clears the supported flag; any other failure keeps its previous
            // value.
            if (iabresult.getResponse() == 3) {
                MainKKLockerSettingActivity.setIabSupported(cls.getApplicationContext(),
                        false);
            }
            return;
        } else {

            MainKKLockerSettingActivity.setIabSupported(cls.getApplicationContext(), true);
        }

        // Premium users skip the inventory query.
        if (!MainKKLockerSettingActivity.isPremiumUser(cls.getApplicationContext())) {
            try {
                MainKKLockerSettingActivity.iabHelper
                        .queryInventoryAsync(cls.inventoryListener);
                return;
            } catch (IllegalStateException illegalstateexception) {
                // billing helper not ready; ignored
                return;
            } catch (Exception exception) {
                // inventory query failed; ignored
            }
            return;
        }
    }
}
