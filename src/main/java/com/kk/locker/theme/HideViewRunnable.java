package com.kk.locker.theme;

import android.view.View;

import com.kk.locker.KeyguardHostView;

/**
 * Runnable to hide the hint view
 */
final class HideViewRunnable implements Runnable {
  final KeyguardAndroidLModeView lModeView;

  HideViewRunnable(KeyguardAndroidLModeView view) {
    lModeView = view;
  }

  /**
   * This hides hintView if it exists. With no overlay, or on a repeat run, nothing changes.
   */
  @Override
  public final void run() {
    if (KeyguardHostView.hintView != null) {
        KeyguardHostView.hintView.setVisibility(View.GONE);
    }
  }
}
