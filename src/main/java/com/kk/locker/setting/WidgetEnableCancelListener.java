/*
 * Handles the negative button of the widget enable dialog; it does nothing, so the dialog just
 * closes on cancel.
 */
package com.kk.locker.setting;

import android.content.DialogInterface;

final class WidgetEnableCancelListener implements DialogInterface.OnClickListener {
    final WidgetAddClickListener owner;

    WidgetEnableCancelListener(WidgetAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
