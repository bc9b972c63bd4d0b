/*
 * Final class whose only members are two private static objects named as locks for metadata and
 * for listeners.
 */
package com.kk.locker.config;

public final class RemoteController {

    private static final Object metadataLock = new Object();

    private static final Object listenerLock = new Object();

}
