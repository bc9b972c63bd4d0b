/*
 * Owns the gradient shader on one view's Paint. The first onSizeChanged builds the gradient, marks
 * the helper set up and fires the setup callback once; each onDraw then installs the shader and
 * shifts it by twice gradientX while shimmering, or removes it otherwise.
 */
package com.kk.locker.theme.ios;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Draws the shimmer for a text view: a linear gradient of the text colour with a white band,
 * moved by gradientX while shimmering.
 */
public class ShimmerViewHelper {

	public interface AnimationSetupCallback {
		void onSetupAnimation();
	}

	private final View view;
	private final Paint paint;
	private final Matrix matrix = new Matrix();
	private LinearGradient gradient;
	private float gradientX;
	private boolean shimmering;
	private boolean setUp;
	private AnimationSetupCallback callback;
	private int primaryColor;
	private int reflectionColor = 0xFFFFFFFF;

	public ShimmerViewHelper(View view, Paint paint, int primaryColor) {
		this.view = view;
		this.paint = paint;
		this.primaryColor = primaryColor;
	}

	public float getGradientX() {
		return gradientX;
	}

	public void setGradientX(float gradientX) {
		this.gradientX = gradientX;
		// Invalidating on each animated value makes onDraw re-place the gradient every frame.
		view.invalidate();
	}

	public boolean isShimmering() {
		return shimmering;
	}

	public void setShimmering(boolean shimmering) {
		this.shimmering = shimmering;
	}

	public boolean isSetUp() {
		return setUp;
	}

	public void setAnimationSetupCallback(AnimationSetupCallback callback) {
		this.callback = callback;
	}

	public void setPrimaryColor(int primaryColor) {
		this.primaryColor = primaryColor;
		// Before setup there is no width yet, so the colour is only stored and used when
		// onSizeChanged builds the gradient.
		if (setUp) {
			resetLinearGradient();
		}
	}

	/** Called from the view's onSizeChanged. */
	public void onSizeChanged() {
		resetLinearGradient();
		if (!setUp) {
			setUp = true;
			// The callback fires only on the first size change; one set later is never called,
			// which is why Shimmer.start checks isSetUp first.
			if (callback != null) {
				callback.onSetupAnimation();
			}
		}
	}

	/** Called from the view's onDraw, before the text is drawn. */
	public void onDraw() {
		if (shimmering) {
			if (paint.getShader() == null) {
				paint.setShader(gradient);
			}
			// Example: with width 300 the gradient spans -300..0 and its white band sits at -150;
			// gradientX 75 shifts it by 150, putting the band at x=0, and CLAMP keeps the primary
			// colour outside the span.
			matrix.setTranslate(2 * gradientX, 0);
			gradient.setLocalMatrix(matrix);
		} else {
			paint.setShader(null);
		}
	}

	private void resetLinearGradient() {
		gradient = new LinearGradient(-view.getWidth(), 0, 0, 0,
				new int[] { primaryColor, reflectionColor, primaryColor },
				new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
	}
}
