/*
 * Checks a drawn pattern against the stored one when LockPatternView reports a finished pattern;
 * the start, clear and cell-added events are ignored. A match reports dismiss(true) to the set
 * callback or, without one, to the shown host view. Pause and reset clear the drawing.
 */
package com.kk.locker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockPatternView;
import com.kk.locker.util.SettingsUtil;

import java.util.List;

/**
 * The pattern check: the drawn pattern is compared with the stored one (key_lock_pattern_pwd).
 */
public class KeyguardPatternView extends LinearLayout
		implements KeyguardSecurityView, LockPatternView.OnPatternListener {
	private LockPatternView patternView;
	private KeyguardMessageArea securityMessageDisplay;
	private KeyguardSecurityCallback callback;

	public KeyguardPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		patternView = (LockPatternView) findViewById(R.id.keyguard_lock_pattern_view);
		patternView.setOnPatternListener(this);
		securityMessageDisplay = (KeyguardMessageArea) findViewById(R.id.keyguard_message_area);
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded() {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		String stored = SettingsUtil.getLockPatternPassword(getContext());
		// A missing stored pattern never matches, so every try fails with kg_wrong_pattern until
		// one is saved. The comparison is made on the string form from patternToString.
		if (stored != null && stored.equals(LockPatternUtils.patternToString(pattern))) {
			(callback != null ? callback : KeyguardHostView.instance).dismiss(true);
		} else {
			securityMessageDisplay.setMessage(R.string.kg_wrong_pattern);
			patternView.clearPattern();
		}
	}

	@Override
	public void setLockPatternUtils(LockPatternUtils utils) {
	}

	@Override
	public boolean needsInput() {
		return false;
	}

	@Override
	public void onPause() {
		// KeyguardHostView pauses every security view when it hides or the screen goes off, which
		// drops any pattern left on the grid.
		reset();
	}

	@Override
	public void reset() {
		patternView.clearPattern();
	}

	@Override
	public void setKeyguardCallback(KeyguardSecurityCallback callback) {
		this.callback = callback;
	}
}
