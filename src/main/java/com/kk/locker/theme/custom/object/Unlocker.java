/*
 * One start point with its end area and end points; the touch listener uses the last end point.
 */
package com.kk.locker.theme.custom.object;

import java.util.List;

public class Unlocker {
	public String name;
	public String type;
	public StartPoint startPoint;
	public EndArea endArea;
	public List<EndPoint> endPoints;
}
