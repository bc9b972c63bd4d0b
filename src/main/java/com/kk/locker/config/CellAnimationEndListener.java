/*
 * Clears a pattern cell's animator reference when that cell's animation ends. Afterwards the cell
 * no longer points at a finished animator.
 */
package com.kk.locker.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.kk.locker.config.LockPatternView.CellState;

final class CellAnimationEndListener extends AnimatorListenerAdapter {
    final LockPatternView patternView;
	private final CellState cell;
    CellAnimationEndListener(LockPatternView lockPatternView, CellState cellState) {
		super();
		this.patternView = lockPatternView;
		this.cell = cellState;
	}
	@Override
	public final void onAnimationEnd(Animator animator) {
        // Setting the field to null drops the finished animator from the cell state.
        this.cell.animator = null;
    }
}
