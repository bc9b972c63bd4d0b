/*
 * Declares the binder interface type, with no methods of its own.
 */
package com.kk.locker.config;

import android.os.IInterface;

public interface IWindow extends IInterface
{
}
