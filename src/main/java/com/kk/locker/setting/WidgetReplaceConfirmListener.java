package com.kk.locker.setting;

import android.content.DialogInterface;

final class WidgetReplaceConfirmListener implements DialogInterface.OnClickListener {
    final WidgetAddClickListener owner;

    WidgetReplaceConfirmListener(WidgetAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.addWidget();
    }
}
