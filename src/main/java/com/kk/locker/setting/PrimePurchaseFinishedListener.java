/*
 * Purchase callback that marks the user premium on the main settings activity's instance. It does
 * so only when the purchase did not fail and its SKU is "kklocker_prime_feature".
 */
package com.kk.locker.setting;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabResult;
import com.kk.locker.billing.Purchase;

final class PrimePurchaseFinishedListener
  implements IabHelper.OnIabPurchaseFinishedListener
{
  @Override
  public final void onIabPurchaseFinished(IabResult result, Purchase purchase)
  {
    if ((!result.isFailure()) && (purchase.getSku().equals("kklocker_prime_feature")))
      MainKKLockerSettingActivity.setPremiumUser(MainKKLockerSettingActivity.getInstance(), true);
  }
}
