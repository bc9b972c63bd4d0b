/*
 * Date and time text settings kept as strings, placed by the inherited x and y.
 */
package com.kk.locker.theme.custom.object;

public class DateTime extends Object {
	public String color;
	public String format;
	public String size;
	public String align;
}
