/*
 * Base of the theme types; inside this package, Object means this class, not java.lang.Object.
 */
package com.kk.locker.theme.custom.object;

public class Object {
	public String x;
	public String y;
}
