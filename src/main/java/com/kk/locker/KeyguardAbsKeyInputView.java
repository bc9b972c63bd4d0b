package com.kk.locker;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.locker.config.LockPatternUtils;

/**
 * A security view with a text entry (PIN, SIM PUK). getLayoutId() names the entry view; the
 * message line is @id/keyguard_message_area. Enter (or the OK key) runs verifyPasswordAndUnlock.
 */
public abstract class KeyguardAbsKeyInputView extends LinearLayout
		implements KeyguardSecurityView, TextWatcher, TextView.OnEditorActionListener {
	protected TextView passwordEntry;
	protected KeyguardMessageArea securityMessageDisplay;
	protected LockPatternUtils lockPatternUtils;
	KeyguardSecurityCallback callback;
	/** When set, Enter runs this instead of verifyPasswordAndUnlock (the SIM PUK steps). */
	Runnable enterHandler;

	public KeyguardAbsKeyInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyguardAbsKeyInputView(Context context) {
		this(context, null);
	}

	/**
	 * The id of the text entry view.
	 */
	protected abstract int getLayoutId();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		passwordEntry = (TextView) findViewById(getLayoutId());
		passwordEntry.addTextChangedListener(this);
		passwordEntry.setOnEditorActionListener(this);
		securityMessageDisplay = (KeyguardMessageArea) findViewById(R.id.keyguard_message_area);
		if (lockPatternUtils == null) {
			lockPatternUtils = new LockPatternUtils(getContext());
		}
	}

	public void onSimStateChanged() {
	}

	public void hideProgressDialog() {
	}

	@Override
	public void setLockPatternUtils(LockPatternUtils utils) {
		lockPatternUtils = utils;
	}

	@Override
	public boolean needsInput() {
		return true;
	}

	@Override
	public void onPause() {
		reset();
	}

	@Override
	public void reset() {
		passwordEntry.setText("");
	}

	@Override
	public void setKeyguardCallback(KeyguardSecurityCallback callback) {
		this.callback = callback;
	}

	/**
	 * Where a passed check is reported: the callback given, else the shown host view.
	 */
	KeyguardSecurityCallback getCallback() {
		return callback != null ? callback : KeyguardHostView.instance;
	}

	void onEnter() {
		if (enterHandler != null) {
			enterHandler.run();
		} else {
			verifyPasswordAndUnlock();
		}
	}

	protected void verifyPasswordAndUnlock() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT) {
			onEnter();
			return true;
		}
		return false;
	}

	/**
	 * The delete key: takes the last character off the entry.
	 */
	void deleteLastChar() {
		CharSequence text = passwordEntry.getText();
		if (text.length() > 0) {
			passwordEntry.setText(text.subSequence(0, text.length() - 1));
		}
	}
}
