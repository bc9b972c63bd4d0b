package com.kk.locker.theme.custom.object;

/**
 * Theme text. text is a literal or "@string/name" of the theme package; type is a live value
 * ("#battery_level", "#call_missed_count", "#sms_unread_count") and label the theme string that
 * formats it.
 */
public class Text extends Object {
	public String width;
	public String height;
	public String text;
	public String color;
	public String alignment;
	public String textSize;
	public String type;
	public String label;
	public String alpha;
	public String paragraphs;
}
