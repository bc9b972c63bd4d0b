/*
 * Screen-on refreshes missed counts. The security action calls showViews(view, 0), then empties
 * and hides the security container when one exists. Other actions do nothing.
 */
package com.kk.locker.theme.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ScreenStateReceiver extends BroadcastReceiver {
	final KeyguardCustomView view;
	
	ScreenStateReceiver(KeyguardCustomView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			view.updateMissedCounts();
		} else if(intent.getAction().equals(KeyguardCustomUtils.SECURITY_ACTION)) {
			KeyguardCustomView.showViews(view, 0);
			if(view.securityContainer != null) {
				view.securityContainer.removeAllViews();
				view.securityContainer.setVisibility(View.GONE);
			}
		}
	}
}
