/*
 * Reacts to the end of billing setup. It records in settings whether in-app billing is supported.
 * After a successful setup it reads the stored premium flag, and for a non-premium user it queries
 * the inventory through the installed view's shared helper, which reports to that view's
 * inventoryListener.
 */
package com.kk.locker.theme.store;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.setting.MainKKLockerSettingActivity;

final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {

    final ThemeInstalledView installedView;

    SetupFinishedListener(ThemeInstalledView installedView) {
        this.installedView = installedView;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        // A null result is ignored and leaves the stored support flag as it was.
        if (result != null) {
            // Failures with a response other than 3 also leave the stored support flag as it was.
            if (!result.isSuccess()) {
                // response 3: billing is unavailable on this device
                if (result.getResponse() == 3) {
                    MainKKLockerSettingActivity.setIabSupported(installedView.context, false);
                }
            } else {
                MainKKLockerSettingActivity.setIabSupported(installedView.context, true);
                // The flag is stored as text, and Boolean.parseBoolean gives false for null or for
                // anything other than "true" (case ignored), so a missing preference counts as
                // non-premium and the query runs.
                Boolean isPremium = Boolean.parseBoolean(PreferencesUtil.getPreference(installedView.context,
                        SQLiteStore.columns,
                        "preferences_key = ? ",
                        new String[]{"key_premium_user"},
                        null));
                if (!isPremium) {
                    try {
                        // Any exception from queryInventory is caught here and ends the callback
                        // without a query.
                        ThemeInstalledView.iabHelper.queryInventory(installedView.inventoryListener);
                    } catch (IllegalStateException ex) {

                    } catch (Exception ex) {

                    }
                }
            }
        }
    }
}
