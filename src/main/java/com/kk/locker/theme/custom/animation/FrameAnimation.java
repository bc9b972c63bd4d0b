/*
 * Mutable holder of a frame count, a path string and a duration.
 */
package com.kk.locker.theme.custom.animation;

public class FrameAnimation {
	public int frameCount;
	public String framePath;
	public int frameDuration;
}
