/*
 * Interface declaring no methods, so implementing it takes no code.
 */
package com.kk.locker.config;

public interface RemoteController$OnClientUpdateListener {

}
