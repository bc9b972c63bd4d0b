/*
 * Broadcast receiver that refreshes its calendar text view on every broadcast it gets, whatever
 * the intent's action or extras.
 */
package com.kk.locker.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver
{
    final CalendarTextView view;

    RefreshReceiver(CalendarTextView view)
    {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        view.refresh();
    }
}
