/*
 * Reacts to the end of in-app billing setup for the premium features screen. It records on the
 * main settings activity whether billing is supported. On success it may start an inventory query,
 * whose result arrives later on the activity's inventory listener. The stored premium flag is
 * parsed as a boolean, and a missing value parses as false, so the query still runs in that case.
 */
package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;

final class BillingSetupFinishedListener
  implements IabHelper.OnIabSetupFinishedListener
{
  final PremiumFeaturesSettingActivity activity;

  BillingSetupFinishedListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onIabSetupFinished(IabResult result)
  {
    if (result != null)
    {
      if (!result.isSuccess())
      {
        // Only response code 3 marks billing as unsupported; any other failure leaves the stored
        // support flag untouched.
        if (result.getResponse() == 3)
          MainKKLockerSettingActivity.setIabSupported(this.activity, false);
      }
      else
      {
        MainKKLockerSettingActivity.setIabSupported(this.activity, true);
        // Only query the inventory when the premium flag is not stored yet
        if (!Boolean.parseBoolean(PreferencesUtil.getPreference(this.activity.getApplicationContext(), SQLiteStore.columns,
            "preferences_key = ? ", new String[] { "key_premium_user" }, null)))
        {
          try
          {
            // The query uses the activity's static billing helper and returns without waiting for
            // the result.
            PremiumFeaturesSettingActivity.iabHelper.queryInventoryAsync(this.activity.inventoryListener);
          }
          catch (IllegalStateException e)
          {
          }
          catch (Exception e)
          {
          }
        }
      }
    }
  }
}
