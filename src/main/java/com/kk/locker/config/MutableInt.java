/*
 * Holds one int in a public field so it can be shared and changed in place.
 */
package com.kk.locker.config;

public final class MutableInt {
    public int value;

    public MutableInt(int value) {
        this.value = value;
    }
}
