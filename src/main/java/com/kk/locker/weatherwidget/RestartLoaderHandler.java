/*
 * On any message, restarts loader 0 of the chooser dialog with the dialog's current query stored
 * under "query", with the dialog as the callbacks, so a fresh search begins. Any exception from
 * restartLoader is swallowed.
 */
package com.kk.locker.weatherwidget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class RestartLoaderHandler extends Handler {
    final SearchDialog$LocationChooserDialogFragment dialog;

    RestartLoaderHandler(SearchDialog$LocationChooserDialogFragment fragment) {
        super();
        dialog = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        Bundle bundle = new Bundle();
        bundle.putString("query", dialog.query);
        try {
            dialog.getLoaderManager().restartLoader(0, bundle, dialog);
        } catch (Exception e) {
        }
    }
}
