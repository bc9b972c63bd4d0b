/*
 * Marker interface that declares no methods, so implementing it adds no behavior.
 */
package com.kk.locker;

public interface KeyguardViewManager$ShowListener
{
}
