package com.kk.locker.setting;

import android.view.View;

/**
 * Starts the premium purchase when the view is clicked.
 */
final class BuyButtonClickListener implements android.view.View.OnClickListener {

    final MainSettingActivity cls;

    BuyButtonClickListener(MainSettingActivity mainactivity) {
        super();
        cls = mainactivity;
    }

    @Override
    public final void onClick(View view) {
        cls.purchasePremiumFeature();
    }

}
