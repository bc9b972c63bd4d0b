package com.kk.locker.setting;

import android.content.DialogInterface;

final class WidgetDeleteCancelListener implements DialogInterface.OnClickListener {
    final WidgetAddClickListener owner;

    WidgetDeleteCancelListener(WidgetAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
