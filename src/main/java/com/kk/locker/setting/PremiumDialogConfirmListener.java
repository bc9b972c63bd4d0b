/*
 * Confirm-button handler of the premium upsell dialog. It starts the purchase flow through the
 * premium features activity's static method, then dismisses the dialog it was built with.
 */
package com.kk.locker.setting;

import android.view.View;

import com.kk.locker.dialog.CustomAlertDialog;

final class PremiumDialogConfirmListener
  implements View.OnClickListener
{
  final PremiumFeaturesSettingActivity activity;
  private final CustomAlertDialog dialog;

  PremiumDialogConfirmListener(PremiumFeaturesSettingActivity activity, CustomAlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    PremiumFeaturesSettingActivity.launchPurchaseFlow();
    this.dialog.dismiss();
  }
}
