package com.kk.locker.notifier;

/**
 * Plain holder for one notification row; count starts at 1.
 */
public class NotificationData {

	public String	iconPath;
	public String	title;
	public String	text;
	public String	packageName;
	public int		count	= 1;

}
