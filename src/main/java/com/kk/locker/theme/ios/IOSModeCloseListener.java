/*
 * Puts the iOS-mode lock view back to its pager after a close click, then refreshes it and shows
 * the host's top and bottom bars again when they exist.
 */
package com.kk.locker.theme.ios;

import android.view.View;

import com.kk.locker.KeyguardHostView;

final class IOSModeCloseListener implements View.OnClickListener {
	final KeyguardIOSModeView modeView;

	IOSModeCloseListener(KeyguardIOSModeView keyguardIOSModeView) {
		this.modeView = keyguardIOSModeView;
	}

	@Override
	public final void onClick(View view) {
		// Clearing first removes any overlay that was shown, so the pager ends up as the only
		// child.
		modeView.removeAllViews();
		modeView.addView(modeView.viewPager);
		modeView.refresh();
		if(KeyguardHostView.topView!=null){
			KeyguardHostView.topView.setVisibility(View.VISIBLE);
		}
		if(KeyguardHostView.bottomView!=null){
			KeyguardHostView.bottomView.setVisibility(View.VISIBLE);
		}
	}
}
