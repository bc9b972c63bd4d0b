package com.kk.locker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The message line of a security view. A message is cleared after the timeout (0: it stays).
 */
public class KeyguardMessageArea extends TextView {
	private int timeout = 5000;
	private final Runnable clearMessage = new Runnable() {
		@Override
		public void run() {
			setText("");
		}
	};

	public KeyguardMessageArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimeout(int timeoutMs) {
		timeout = timeoutMs;
	}

	public void setMessage(int resId) {
		setMessage(getContext().getText(resId));
	}

	public void setMessage(CharSequence message) {
		setText(message);
		removeCallbacks(clearMessage);
		if (timeout > 0) {
			postDelayed(clearMessage, timeout);
		}
	}
}
