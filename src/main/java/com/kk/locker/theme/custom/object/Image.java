/*
 * Image element settings stored as strings, with an optional mask, line animation and frame
 * animation; its position is inherited from Object.
 */
package com.kk.locker.theme.custom.object;

import com.kk.locker.theme.custom.animation.FrameAnimation;
import com.kk.locker.theme.custom.animation.LineAnimation;

public class Image extends Object {
	public String width;
	public String height;
	public String src;
	public String category;
	public String alpha;
	public Mask mask;
	public LineAnimation lineAnimation;
	public FrameAnimation frameAnimation;
}
