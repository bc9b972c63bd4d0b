package com.kk.locker.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Status area told by StatusViewUpdateCallback (which nothing constructs). It has only what that
 * callback calls.
 */
public class KeyguardStatusView extends LinearLayout {

	public KeyguardStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refreshTime() {
	}

	public void setLockVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
