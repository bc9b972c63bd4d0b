package com.kk.locker;

/**
 * The steps of the SIM PUK view: the PUK, then a new PIN, then the PIN again. Enter (the OK key)
 * runs the current step; reset() goes back to the PUK.
 */
final class PukInputResetter implements Runnable {
	static final int ENTER_PUK = 0;
	static final int ENTER_PIN = 1;
	static final int CONFIRM_PIN = 2;
	final KeyguardSimPukView view;
	int state = ENTER_PUK;

	PukInputResetter(KeyguardSimPukView view) {
		this.view = view;
		view.enterHandler = this;
	}

	final void reset() {
		view.puk = "";
		view.pin = "";
		state = ENTER_PUK;
		view.passwordEntry.setText("");
		view.securityMessageDisplay.setMessage(R.string.kg_puk_enter_puk_hint);
		view.passwordEntry.requestFocus();
	}

	@Override
	public final void run() {
		switch (state) {
		case ENTER_PUK:
			if (KeyguardSimPukView.checkPuk(view)) {
				state = ENTER_PIN;
				view.securityMessageDisplay.setMessage(R.string.kg_puk_enter_pin_hint);
			} else {
				view.securityMessageDisplay.setMessage(R.string.kg_invalid_sim_puk_hint);
			}
			break;
		case ENTER_PIN:
			if (KeyguardSimPukView.checkPin(view)) {
				state = CONFIRM_PIN;
				view.securityMessageDisplay.setMessage(R.string.kg_enter_confirm_pin_hint);
			} else {
				view.securityMessageDisplay.setMessage(R.string.kg_invalid_sim_pin_hint);
			}
			break;
		case CONFIRM_PIN:
			if (view.isPinMatching()) {
				KeyguardSimPukView.updateSim(view);
			} else {
				state = ENTER_PIN;
				view.securityMessageDisplay.setMessage(R.string.kg_invalid_confirm_pin_hint);
			}
			break;
		}
		view.passwordEntry.setText("");
	}
}
