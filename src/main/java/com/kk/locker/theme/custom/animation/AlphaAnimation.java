/*
 * Declares no members, so instances carry no data of their own.
 */
package com.kk.locker.theme.custom.animation;

public class AlphaAnimation {
}
