/*
 * Forwards every ShimmerViewBase call to a ShimmerViewHelper built around this view's own Paint
 * and text colour, so the helper's shader changes act directly on the text drawing. Size changes
 * rebuild the gradient.
 */
package com.kk.locker.theme.ios;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The ios theme's "slide to unlock" text, drawn with the shimmer band.
 */
public class ShimmerTextView extends TextView implements ShimmerViewBase {
	private final ShimmerViewHelper helper;

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The colour is captured once here; a later setTextColor does not reach the helper.
		helper = new ShimmerViewHelper(this, getPaint(), getCurrentTextColor());
	}

	@Override
	public float getGradientX() {
		return helper.getGradientX();
	}

	@Override
	public void setGradientX(float gradientX) {
		helper.setGradientX(gradientX);
	}

	@Override
	public boolean isShimmering() {
		return helper.isShimmering();
	}

	@Override
	public void setShimmering(boolean isShimmering) {
		helper.setShimmering(isShimmering);
	}

	@Override
	public boolean isSetUp() {
		return helper.isSetUp();
	}

	@Override
	public void setAnimationSetupCallback(ShimmerViewHelper.AnimationSetupCallback callback) {
		helper.setAnimationSetupCallback(callback);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The width is final only after the size change, so the gradient is rebuilt here and the
		// first call marks the helper set up.
		helper.onSizeChanged();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Must run before super.onDraw, which paints the text with whatever shader the paint holds
		// at that moment.
		helper.onDraw();
		super.onDraw(canvas);
	}
}
