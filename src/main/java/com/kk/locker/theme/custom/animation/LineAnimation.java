/*
 * Holds a raw List of frames with no element type enforced.
 */
package com.kk.locker.theme.custom.animation;

import java.util.List;

public class LineAnimation {
	public List frames;
}
