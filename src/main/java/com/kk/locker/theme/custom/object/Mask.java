package com.kk.locker.theme.custom.object;

/**
 * Mask settings for an Image. Source and colour stay unparsed strings.
 */
public class Mask extends Object {
	public String name;
	public String source;
	public String color;
}
