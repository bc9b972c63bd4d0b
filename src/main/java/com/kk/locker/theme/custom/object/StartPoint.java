/*
 * Drag handle origin: size as strings plus optional normal and pressed states, placed by the
 * inherited x and y.
 */
package com.kk.locker.theme.custom.object;

import com.kk.locker.theme.custom.object.state.NormalState;
import com.kk.locker.theme.custom.object.state.PressedState;

public class StartPoint extends Object {
	public String width;
	public String height;
	public NormalState normalState;
	public PressedState pressedState;
}
