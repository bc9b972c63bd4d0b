/*
 * A Runnable that starts an animation on one pattern cell. It passes the view's square width and
 * height, the fixed value 192, the view's interpolator and a null last argument to
 * LockPatternView.startCellAnimation.
 */
package com.kk.locker.config;

import com.kk.locker.config.LockPatternView.CellState;

final class CellAnimationStarter implements Runnable {
    final LockPatternView patternView;
    private final CellState cell;
    CellAnimationStarter(LockPatternView lockPatternView, CellState cellState) {
		super();
		this.patternView = lockPatternView;
		this.cell = cellState;
	}
	@Override
	public final void run() {
        LockPatternView.startCellAnimation(this.patternView, this.patternView.squareWidth, this.patternView.squareHeight, 192L, this.patternView.interpolator, this.cell, null);
    }
}
