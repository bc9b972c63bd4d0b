/*
 * Checks a PIN typed on ten on-screen digit keys, or on a keyboard limited to digits. The check
 * runs when OK or Enter is pressed, or, with quick unlock, on every change of the entry. A passed
 * check goes to getCallback().dismiss(true). A failed one shows kg_wrong_pin and empties the
 * entry.
 */
package com.kk.locker;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.kk.locker.config.LockerActivity;

/**
 * The PIN check (@id/keyguard_password_view): digit keys, delete and OK. With the random keyboard
 * the keys carry the digits of LockerActivity.randomKeys; with quick unlock the right PIN opens at
 * once, without OK.
 */
public class KeyguardPasswordView extends KeyguardAbsKeyInputView implements View.OnClickListener {
	private static final int[] KEY_IDS = {
			R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3, R.id.pin_key_4,
			R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_9
	};

	public KeyguardPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyguardPasswordView(Context context) {
		this(context, null);
	}

	@Override
	protected int getLayoutId() {
		return R.id.pin_entry;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < KEY_IDS.length; i++) {
			TextView key = (TextView) findViewById(KEY_IDS[i]);
			// Key i shows randomKeys.get(i) when a random order is set, so that list needs entries
			// for indexes 0 to 9. A click appends the key's label, not a digit taken from its id.
			Object digit = (LockerActivity.randomKeys != null) ? LockerActivity.randomKeys.get(i) : i;
			key.setText(String.valueOf(digit));
			key.setOnClickListener(this);
		}
		findViewById(R.id.pin_delete).setOnClickListener(this);
		findViewById(R.id.pin_ok).setOnClickListener(this);
		// Only digits are accepted from a hardware or soft keyboard, and the entered number is
		// masked.
		passwordEntry.setKeyListener(DigitsKeyListener.getInstance());
		passwordEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pin_delete) {
			deleteLastChar();
		} else if (v.getId() == R.id.pin_ok) {
			onEnter();
		} else {
			passwordEntry.append(((TextView) v).getText());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every edit. The length check keeps the emptying done by reset and by a
		// wrong PIN from being verified.
		if (LockerActivity.quickUnlock && s.length() > 0 && lockPatternUtils.verifyPassword(s.toString())) {
			getCallback().dismiss(true);
		}
	}

	@Override
	protected void verifyPasswordAndUnlock() {
		String entry = passwordEntry.getText().toString();
		if (lockPatternUtils.verifyPassword(entry)) {
			getCallback().dismiss(true);
		} else {
			securityMessageDisplay.setMessage(R.string.kg_wrong_pin);
			passwordEntry.setText("");
		}
	}
}
