/*
 * Opens the tapped event through a view intent on the lock screen. It builds the intent from the
 * event's URI and the instance's begin and end times. It then either runs OpenEventRunnable
 * directly, or, for other password view types, suspends the keyguard, starts the intent and
 * unlocks in the way the current theme needs. Any exception is printed and swallowed, so a failed
 * launch does not crash the click.
 */
package com.kk.locker.calendar;

import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.theme.KeyguardAndroidLModeView;

final class OpenEventClickListener implements View.OnClickListener
{
    final CalendarTextView view;

    OpenEventClickListener(CalendarTextView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.withAppendedPath(CalendarContract.Events.CONTENT_URI, Long.toString(view.eventId)))
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, view.beginMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, view.endMillis)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try
        {
            // When passwordViewType is 0, the runnable runs synchronously on this thread; no new
            // thread is started.
            if (LockerActivity.passwordViewType == 0)
            {
                new OpenEventRunnable(this, intent).run();
            }
            else
            {
                if (KeyguardHostView.instance != null)
                {
                    KeyguardHostView.instance.suspendKeyguard(true);
                }
                KeyguardSelectorView.startIntent(intent);
                // Each theme family has its own unlock path: the two L themes and the iOS theme
                // are told by broadcast, and every other theme dismisses the keyguard directly.
                if (LockerActivity.theme.equals("android_l") || LockerActivity.theme.equals("l_weather"))
                {
                    view.getContext().sendBroadcast(new Intent(KeyguardAndroidLModeView.securityFilterAction));
                }
                else if (LockerActivity.theme.equals("ios"))
                {
                    view.getContext().sendBroadcast(new Intent("action_intent_unlock_ios"));
                }
                else
                {
                    KeyguardHostView.dismissKeyguard();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
