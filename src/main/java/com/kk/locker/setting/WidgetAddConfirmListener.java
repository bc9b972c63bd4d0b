/*
 * Dialog button listener that reaches the activity through its owning WidgetAddClickListener and
 * calls addWidget. It ignores which button was pressed.
 */
package com.kk.locker.setting;

import android.content.DialogInterface;

final class WidgetAddConfirmListener implements DialogInterface.OnClickListener {
    final WidgetAddClickListener owner;

    WidgetAddConfirmListener(WidgetAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.addWidget();
    }
}
