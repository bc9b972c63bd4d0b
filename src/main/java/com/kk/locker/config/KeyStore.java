/*
 * Declares an empty key store class with no fields or methods.
 */
package com.kk.locker.config;

public class KeyStore {
}
