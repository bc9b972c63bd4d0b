package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;

/**
 * Records whether in-app billing works once setup ends, then checks inventory for users who are
 * not premium.
 */
final class MainSettingBillingSetupListener implements
        IabHelper.OnIabSetupFinishedListener {

    final MainSettingActivity activity;

    public MainSettingBillingSetupListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        // A null result is ignored.
        if (result == null) {
            return;
        }

        if (!result.isSuccess()) {

            String error = (new StringBuilder("Problem setting up in-app billing: "))
                    .append(result.getMessage()).toString();
            // Only response 3 marks billing as unsupported; other failures leave the stored flag
            // as it was.
            if (result.getResponse() == 3) {
                MainKKLockerSettingActivity.setIabSupported(activity.getApplicationContext(),
                        false);
            }
            return;
        } else {

            MainKKLockerSettingActivity.setIabSupported(activity.getApplicationContext(), true);
        }

        // Inventory is queried only for users who are not premium; any exception from the query is
        // swallowed.
        if (!MainKKLockerSettingActivity.isPremiumUser(activity.getApplicationContext())) {
            try {
                MainKKLockerSettingActivity.iabHelper
                        .queryInventoryAsync(activity.inventoryListener);
                return;
            } catch (IllegalStateException e) {
                // billing helper not ready; ignored
                return;
            } catch (Exception e) {
                // inventory query failed; ignored
            }
            return;
        }
    }
}
