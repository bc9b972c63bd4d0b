package com.kk.locker;

import android.view.View;

/**
 * The SIM PUK view's delete key (a long click): clears the entry.
 */
final class PukDeleteLongClickListener implements View.OnLongClickListener {
	final KeyguardSimPukView view;

	PukDeleteLongClickListener(KeyguardSimPukView view) {
		this.view = view;
	}

	@Override
	public final boolean onLongClick(View v) {
		view.passwordEntry.setText("");
		return true;
	}
}
