/*
 * Alarm display settings as unparsed strings, placed by the inherited x and y.
 */
package com.kk.locker.theme.custom.object;

public class Alarm extends Object {
	public String textSize;
	public String gravity;
	public String textColor;
	public String icon;
}
