/*
 * Callback for the inventory query that SetupFinishedListener starts for users not marked premium;
 * it keeps the installed view that created it and checks only whether the query failed.
 */
package com.kk.locker.theme.store;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.billing.Inventory;

final class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {

    final ThemeInstalledView installedView;

    InventoryQueryListener(ThemeInstalledView installedView) {
        this.installedView = installedView;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isFailure()) {
        }
    }
}
