/*
 * Dialog button listener for a WidgetAddClickListener whose onClick is empty, so a click adds no
 * action of its own.
 */
package com.kk.locker.setting;

import android.content.DialogInterface;

final class WidgetAddCancelListener implements DialogInterface.OnClickListener {
    final WidgetAddClickListener owner;

    WidgetAddCancelListener(WidgetAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
