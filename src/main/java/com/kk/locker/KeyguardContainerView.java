package com.kk.locker;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The lock window's root view; the host view is inflated into it.
 */
class KeyguardContainerView extends FrameLayout {
	final KeyguardViewManager manager;

	KeyguardContainerView(KeyguardViewManager manager, Context context) {
		super(context);
		this.manager = manager;
	}
}
