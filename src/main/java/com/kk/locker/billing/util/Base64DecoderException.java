/*
 * Checked exception type with an optional message and no added fields or behaviour.
 */
package com.kk.locker.billing.util;

public class Base64DecoderException extends Exception {
    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
