/*
 * Path point whose inherited x and y act as "0"/"1" direction flags.
 */
package com.kk.locker.theme.custom.object;

public class Position extends Object {
	public String duration;
}
