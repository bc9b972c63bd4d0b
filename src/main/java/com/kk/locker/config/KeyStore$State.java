/*
 * Lists three key store states; declaration order fixes their ordinal values.
 */
package com.kk.locker.config;

public enum KeyStore$State {
	UNLOCKED,
	LOCKED,
	UNINITIALIZED
}
