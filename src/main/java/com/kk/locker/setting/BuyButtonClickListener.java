/*
 * Forwards each click on the buy button to the settings activity's premium purchase flow, ignoring
 * which view was clicked.
 */
package com.kk.locker.setting;

import android.view.View;

final class BuyButtonClickListener implements android.view.View.OnClickListener {

    final MainSettingActivity activity;

    BuyButtonClickListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.purchasePremiumFeature();
    }

}
