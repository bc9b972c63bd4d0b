/*
 * Copies each frame's animated value into a pattern cell's scale and asks the view to redraw. The
 * cell's drawn size therefore follows the ValueAnimator as it runs.
 */
package com.kk.locker.config;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.kk.locker.config.LockPatternView.CellState;

final class CellScaleUpdater implements AnimatorUpdateListener {
    final LockPatternView patternView;
	private final CellState cell;
    CellScaleUpdater(LockPatternView lockPatternView, CellState cellState) {
		super();
		this.patternView = lockPatternView;
		this.cell = cellState;
	}
	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.cell.scale = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
        this.patternView.invalidate();
    }
}
