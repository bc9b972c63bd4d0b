/*
 * Final class with no members, which cannot be subclassed.
 */
package com.kk.locker.config;

public final class ServiceManager {

}
