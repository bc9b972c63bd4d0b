/*
 * Receives the result of the asynchronous inventory query that starts after billing setup on the
 * premium features screen, and keeps a reference to that activity.
 */
package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.billing.Inventory;

final class InventoryQueryFinishedListener
  implements IabHelper.QueryInventoryFinishedListener
{
  final PremiumFeaturesSettingActivity activity;

  InventoryQueryFinishedListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onQueryInventoryFinished(IabResult result, Inventory inventory)
  {
    if (result.isFailure())
    {
    }
  }
}
