/*
 * Gives touch feedback on a calendar text view. On press, the text and its icon turn blue. On
 * release or cancel, both go back to the view's default colour, or to white text and an unfiltered
 * icon when there is no default. Returning false leaves the event to the view's own handling, so
 * click listeners still fire.
 */
package com.kk.locker.calendar;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

final class ColorTouchListener implements View.OnTouchListener
{
    final CalendarTextView view;

    ColorTouchListener(CalendarTextView view)
    {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                view.setTextColor(Color.BLUE);
                view.icon.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                // -1 marks no default colour, so the text falls back to white and the icon to its
                // own colours. Color.WHITE is also -1, so a white default takes this branch too.
                if (view.defaultColor != -1)
                {
                    view.setTextColor(view.defaultColor);
                    view.icon.setColorFilter(view.defaultColor, PorterDuff.Mode.SRC_IN);
                } else
                {
                    view.setTextColor(Color.WHITE);
                    view.icon.clearColorFilter();
                }
                break;
            }
            // Cancel restores exactly as release does, so a gesture taken over by a parent does
            // not leave the view blue.
            case MotionEvent.ACTION_CANCEL:
            {
                if (view.defaultColor != -1)
                {
                    view.setTextColor(view.defaultColor);
                    view.icon.setColorFilter(view.defaultColor, PorterDuff.Mode.SRC_IN);
                } else
                {
                    view.setTextColor(Color.WHITE);
                    view.icon.clearColorFilter();
                }
                break;
            }
        }
        return false;
    }
}
