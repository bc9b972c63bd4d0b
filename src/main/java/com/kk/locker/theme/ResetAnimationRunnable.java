package com.kk.locker.theme;

/**
   * Runnable to re-enable animation and clear the touch area's animation
   */
  final class ResetAnimationRunnable implements Runnable {

    final KeyguardAndroidLModeView lModeView;

    ResetAnimationRunnable(KeyguardAndroidLModeView view) {
      lModeView = view;
    }

    /**
     * Animation is allowed again through canAnimate, then touchArea's animation is cleared, so
     * touchArea must be non-null.
     */
    @Override
    public final void run() {
      lModeView.canAnimate = true;
      lModeView.touchArea.clearAnimation();
    }
  }
