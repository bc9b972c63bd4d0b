package com.kk.locker.theme.custom.object;

/**
 * Holds only the digit image prefix, and its x and y come from Object.
 */
public class Time extends Object {
	public String src;
}
