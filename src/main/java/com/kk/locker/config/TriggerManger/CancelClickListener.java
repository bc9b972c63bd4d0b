/*
 * Closes the chooser without calling setResult, so the screen that started it gets a cancelled
 * result.
 */
package com.kk.locker.config.TriggerManger;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final ChoseAppActivity activity;

    CancelClickListener(ChoseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
