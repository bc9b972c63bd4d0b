/*
 * Handles the confirm button of a CustomAlertDialog: it starts the installed view's feature
 * purchase and then dismisses the dialog it was built with.
 */
package com.kk.locker.theme.store;

import android.view.View;

import com.kk.locker.dialog.CustomAlertDialog;

final class DialogConfirmListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final ThemeInstalledView installedView;

    DialogConfirmListener(ThemeInstalledView installedView, CustomAlertDialog dialog) {
        this.installedView = installedView;
        this.dialog = dialog;
    }

    /**
     * purchaseFeature is called before dismiss, so the purchase flow starts while the dialog is
     * still showing.
     */
    public final void onClick(View v) {
        installedView.purchaseFeature();
        dialog.dismiss();
    }
}
