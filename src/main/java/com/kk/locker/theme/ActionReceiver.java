/*
 * Turns a broadcast that asks for a shortcut, widget action or calculator into an intent, then
 * either starts it at once or hands over to the security view. The "which_intent" extra picks the
 * target, and KeyguardSelectorView's default intent stays when the code is 0 or outside 1 to 5.
 * The security mode read at the start picks the path: with none, the lock state is reset, the
 * activity started and the lock sound played; otherwise the host view's static panels are hidden
 * and the widget view shows its security screen.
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

/**
 * Broadcast receiver to do secure check before perform view action
 */
 final class ActionReceiver extends BroadcastReceiver {

  /**
   * Passed to the static helpers that build the widget and calculator intents and that show the
   * security view.
   */
  final KeyguardL_KKWidgetModeView widgetView;
  
  ActionReceiver(KeyguardL_KKWidgetModeView view) {
    widgetView = view;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Do security check
    SecurityMode securityMode = KeyguardSecurityModel.getSecurityMode();
    Intent wrapperIntent = KeyguardSelectorView.getDefaultIntent();
    // A missing extra reads as 0, which skips both the switch and launchIntent.
    int intentCode = intent.getIntExtra("which_intent", 0);
    if (intentCode != 0) {
      switch (intentCode) {
        case 3:
          wrapperIntent = KeyguardL_KKWidgetModeView.createActionIntent(widgetView);
          break;
        case 4:
          wrapperIntent = KeyguardL_KKWidgetModeView.findCalculatorIntent(widgetView);
          break;
        case 1: 
          wrapperIntent = PanelActiivity.getFirstShortcutIntent();
          break;
        case 2:
          wrapperIntent = PanelActiivity.getSecondShortcutIntent();
          break;
        case 5:
          wrapperIntent = PanelActiivity.getFifthShortcutIntent();
          break;
        default: break;
      }
      // Runs only for a non-zero code and before the security branch, so a code such as 9 passes
      // the default intent to launchIntent, and the same intent is used again below.
      KeyguardSelectorView.launchIntent(wrapperIntent);
    }
    // Without security the intent starts directly and failures are ignored. With security the side
    // panels and dismiss view are hidden and showSecurityView takes over.
    if (securityMode == SecurityMode.None) {
      // No security, let's do intent
      try {
        // The lock state is reset before the start, so it is reset even when startActivity then
        // throws.
        SettingsUtil.resetLockState(KeyguardL_KKWidgetModeView.appContext);
        LockerActivity.getInstance().startActivity(wrapperIntent);
        LockerActivity.keyguardMediator.playLockSound(true);
      } catch (Exception e) {
        // Gracefully fail
      }
    } else {
      if (KeyguardHostView.leftPanel != null) {
          KeyguardHostView.leftPanel.setVisibility(View.GONE);
      }
      if (KeyguardHostView.rightPanel != null) {
          KeyguardHostView.rightPanel.setVisibility(View.GONE);
      }
      // The side panels are hidden before the security view is shown, and the dismiss view after
      // it.
      KeyguardL_KKWidgetModeView.showSecurityView(widgetView, securityMode);
      if (KeyguardHostView.dismissView != null) {
          KeyguardHostView.dismissView.setVisibility(View.GONE);
      }
    }
  }
}
