/*
 * Handles the cancel button of the widget prompt that ThemeItemClickListener shows; onClick does
 * nothing, so pressing it only closes the dialog.
 */
package com.kk.locker.theme.store;

import android.content.DialogInterface;

final class DialogCancelListener
        implements DialogInterface.OnClickListener {

    final ThemeItemClickListener parentListener;

    DialogCancelListener(ThemeItemClickListener parentListener) {
        this.parentListener = parentListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
