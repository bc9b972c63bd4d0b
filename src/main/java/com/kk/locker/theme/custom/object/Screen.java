/*
 * Top-level theme screen holding the clock, the alarm and a list for each element kind, including
 * unlockers.
 */
package com.kk.locker.theme.custom.object;

import java.util.List;

public class Screen {
	public Time time;
	public Alarm alarm;
	public List<Image> images;
	public List<StartPoint> startPoints;
	public List<EndPoint> endPoints;
	public List<Unlocker> unlockers;
	public List<Text> texts;
	public List<DateTime> dateTimes;
}
