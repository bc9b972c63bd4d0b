/*
 * Launches an action from the weather lockscreen when its broadcast arrives. The which_intent
 * extra picks the intent: 1, 2 and 5 take PanelActiivity shortcuts, 3 and 4 take
 * KeyguardL_WeatherModeView's action and calculator intents, and anything else keeps
 * KeyguardSelectorView's default. Without a security mode the lock state is reset, the intent
 * started and playLockSound called. Otherwise the panels are hidden and the security view is
 * shown.
 */
package com.kk.locker.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.KeyguardSecurityModel.SecurityMode;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.panel.PanelActiivity;
import com.kk.locker.util.SettingsUtil;

final class WeatherActionReceiver extends BroadcastReceiver {
    /**
     * This field is the containing object.
     */
    final KeyguardL_WeatherModeView weatherView;

    WeatherActionReceiver(KeyguardL_WeatherModeView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        final SecurityMode securityMode = KeyguardSecurityModel.getSecurityMode();
        Intent intent = KeyguardSelectorView.getDefaultIntent();
        // A missing extra gives 0, which keeps the default intent and stores no pending intent.
        final int type = data.getIntExtra("which_intent", 0);
        switch (type) {
        case 1:
            intent = PanelActiivity.getFirstShortcutIntent();
            break;
        case 2:
            intent = PanelActiivity.getSecondShortcutIntent();
            break;
        case 3:
            intent = KeyguardL_WeatherModeView.createActionIntent(weatherView);
            break;
        case 4:
            intent = KeyguardL_WeatherModeView.getCalculatorIntent(weatherView);
            break;
        case 5:
            intent = PanelActiivity.getFifthShortcutIntent();
            break;
        }
        // Any nonzero type is stored as pending in either security mode, including unknown types
        // that still carry the default intent.
        if (type != 0) {
            KeyguardSelectorView.setPendingIntent(intent);
        }

        if (securityMode == SecurityMode.None) {
            // An exception from any step is ignored; if startActivity throws, playLockSound is not
            // reached.
            try {
                SettingsUtil.resetLockState(KeyguardL_WeatherModeView.sContext);
                LockerActivity.getInstance().startActivity(intent);
                LockerActivity.keyguardMediator.playLockSound(true);
            } catch (final Exception e) {
                // ignore
            }
        } else {
            // The top and bottom panels are hidden before showSecurityView and the guide and
            // widget panel after it; each is skipped while its static view is null.
            if (null != KeyguardHostView.topPanel) {
                KeyguardHostView.topPanel.setVisibility(View.GONE);
            }
            if (null != KeyguardHostView.bottomPanel) {
                KeyguardHostView.bottomPanel.setVisibility(View.GONE);
            }
            KeyguardL_WeatherModeView.showSecurityView(weatherView, securityMode);
            if (null != KeyguardHostView.guideView) {
                KeyguardHostView.guideView.setVisibility(View.GONE);
            }
            if (null != KeyguardHostView.widgetPanel) {
                KeyguardHostView.widgetPanel.setVisibility(View.GONE);
            }
        }
    }
}
