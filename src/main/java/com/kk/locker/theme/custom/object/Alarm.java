package com.kk.locker.theme.custom.object;

/**
 * Every alarm value is a string, and no numeric range is enforced here.
 */
public class Alarm extends Object {
	public String hour;
	public String minute;
	public String ringtone;
	public String label;
}
