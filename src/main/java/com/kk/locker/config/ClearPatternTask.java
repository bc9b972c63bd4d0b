/*
 * A Runnable that clears the host's pattern view. Starting or clearing a pattern removes it from
 * the view's queue.
 */
package com.kk.locker.config;

final class ClearPatternTask implements Runnable {
    final ChooseLockPattern host;
    ClearPatternTask(ChooseLockPattern chooseLockPattern) {
		super();
		this.host = chooseLockPattern;
	}
	@Override
	public final void run() {
        host.patternView.clearPattern();
    }
}
