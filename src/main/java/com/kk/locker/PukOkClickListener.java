package com.kk.locker;

import android.view.View;

/**
 * The SIM PUK view's OK key: runs the current step.
 */
final class PukOkClickListener implements View.OnClickListener {
	final KeyguardSimPukView view;

	PukOkClickListener(KeyguardSimPukView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.onEnter();
	}
}
