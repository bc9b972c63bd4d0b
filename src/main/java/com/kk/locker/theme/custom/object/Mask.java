package com.kk.locker.theme.custom.object;

/**
 * Mask settings for an Image. Size and source stay unparsed strings.
 */
public class Mask extends Object {
	public String width;
	public String height;
	public String src;
}
