package com.kk.locker.provider;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The Context that SQLiteHelper opens its database through; it hands every call on to the
 * caller's context.
 */
public class CustomSqliteContext extends ContextWrapper {
    public CustomSqliteContext(Context base) {
        super(base);
    }
}
