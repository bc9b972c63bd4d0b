/*
 * Moves a pattern cell along a straight line while a ValueAnimator runs. On each frame it writes
 * the interpolated offset into the cell's translation fields and redraws the view.
 */
package com.kk.locker.config;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.kk.locker.config.LockPatternView.CellState;

final class CellAnimationUpdater implements AnimatorUpdateListener {
    final LockPatternView patternView;
	private final CellState cell;
    private final float endX;
    private final float endY;
    private final float startX;
    private final float startY;
    CellAnimationUpdater(LockPatternView lockPatternView, CellState cellState, float startX, float endX, float startY, float endY) {
		super();
		this.patternView = lockPatternView;
		this.cell = cellState;
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}
	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value is read through its string form, so an Integer or Float value both
        // parse to the float fraction t.
        float t = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
        // This is a linear blend, where t = 0 gives startX and t = 1 gives endX. For example,
        // start 0, end 40 and t 0.25 give 10.
        this.cell.translationX = (this.endX * t) + ((1.0f - t) * this.startX);
        this.cell.translationY = (t * this.endY) + ((1.0f - t) * this.startY);
        // Invalidating makes the view redraw with the new translation.
        this.patternView.invalidate();
    }
}
