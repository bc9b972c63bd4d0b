/*
 * Dialog button listener that opens the market page for the package com.kk.widget. It uses the
 * activity held by its owning WidgetAddClickListener as the context.
 */
package com.kk.locker.setting;

import android.content.DialogInterface;

import com.kk.locker.util.AppUtil;

final class WidgetEnableSettingsListener implements DialogInterface.OnClickListener {
    final WidgetAddClickListener owner;

    WidgetEnableSettingsListener(WidgetAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtil.openMarketPage(this.owner.activity, "com.kk.widget");
    }
}
