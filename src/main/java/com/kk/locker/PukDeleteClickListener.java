package com.kk.locker;

import android.view.View;

/**
 * The SIM PUK view's delete key (a click): takes the last digit off the entry.
 */
final class PukDeleteClickListener implements View.OnClickListener {
	final KeyguardSimPukView view;

	PukDeleteClickListener(KeyguardSimPukView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.deleteLastChar();
	}
}
