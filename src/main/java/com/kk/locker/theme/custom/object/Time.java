package com.kk.locker.theme.custom.object;

/**
 * Holds only a format string, and its flags come from Object.
 */
public class Time extends Object {
	public String format;
}
