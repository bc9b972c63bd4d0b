package com.kk.locker.theme;

import android.view.View;

import com.kk.locker.KeyguardHostView;

/**
 * Runnable to hide the overlay view
 */
final class HideViewRunnable implements Runnable {
  final KeyguardAndroidLModeView lModeView;

  HideViewRunnable(KeyguardAndroidLModeView this1) {
    lModeView = this1;
  }

  /**
   * This hides overlayView if it exists. With no overlay, or on a repeat run, nothing changes.
   */
  @Override
  public final void run() {
    if (KeyguardHostView.overlayView != null) {
        KeyguardHostView.overlayView.setVisibility(View.GONE);
    }
  }
}
