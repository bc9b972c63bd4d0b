package com.kk.locker.theme.ios;

/**
 * A view that can draw the shimmer band; Shimmer animates its gradientX.
 */
public interface ShimmerViewBase {
	float getGradientX();

	void setGradientX(float gradientX);

	boolean isShimmering();

	void setShimmering(boolean isShimmering);

	boolean isSetUp();

	void setAnimationSetupCallback(ShimmerViewHelper.AnimationSetupCallback callback);
}
