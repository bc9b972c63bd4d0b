/*
 * Ordered points; the touch listener reads only the last one, as the drag direction.
 */
package com.kk.locker.theme.custom.object;

import java.util.List;

public class Path {
	public List<Position> points;
}
