package com.kk.locker.theme.custom.object;

import com.kk.locker.theme.custom.object.state.FinishedState;
import com.kk.locker.theme.custom.object.state.NormalState;
import com.kk.locker.theme.custom.object.state.PressedState;
import com.kk.locker.theme.custom.object.state.ReachedState;

/**
 * Drag target. The touch listener evaluates its x and y as edge thresholds and reads its path's last
 * point as direction.
 */
public class EndPoint extends Object {
	public String width;
	public String height;
	public Intent launchIntent;
	public NormalState normalState;
	public PressedState pressedState;
	public ReachedState reachedState;
	public FinishedState finishedState;
	public Path path;
}
