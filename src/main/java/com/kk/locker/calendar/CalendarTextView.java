/*
 * Shows one calendar event instance on a text view and hides the view when there is none. While
 * the view is attached, a RefreshReceiver is registered for the clock and date broadcasts, and
 * refresh runs once at attach. refresh reads the selection from CalendarSelectionPreference and
 * queries the Instances table for the range from now to a week ahead, ordered by begin time. It
 * shows the first row and keeps that row's id and times on the view for the listeners that hold
 * it. The colour read at construction tints both the text and the icon.
 */
package com.kk.locker.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Instances;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kk.locker.R;

import java.util.Set;

/**
 * The lock screen's event line: the next event of the chosen calendars within a week, with its
 * time and place. A tap opens it (OpenEventClickListener). With no event the view is hidden.
 */
public class CalendarTextView extends TextView
{
    /**
     * The drawable is mutated, so the colour filter applied here tints only this view's copy and
     * not other users of the same resource.
     */
    Drawable                      icon;
    /**
     * The text colour from pre_textcolor; -1 keeps the layout's colour.
     */
    int                           defaultColor;
    /**
     * eventId, beginMillis and endMillis describe the instance being shown. They keep their last
     * values when refresh finds no event.
     */
    long                          eventId;
    long                          beginMillis;
    long                          endMillis;
    private final RefreshReceiver refreshReceiver = new RefreshReceiver(this);

    public CalendarTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        defaultColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pre_textcolor", -1);
        icon = context.getResources().getDrawable(R.drawable.calendar_event_icon).mutate();
        if (defaultColor != -1)
        {
            setTextColor(defaultColor);
            icon.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
        }
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        setOnTouchListener(new ColorTouchListener(this));
        setOnClickListener(new OpenEventClickListener(this));
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // ACTION_TIME_TICK is sent once a minute and can only be received by a receiver registered
        // in code, as here.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        getContext().registerReceiver(refreshReceiver, filter);
        // This call fills the view at once instead of leaving it empty until the first broadcast
        // arrives.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // This pairs with the registration in onAttachedToWindow, and each new attach registers
        // again.
        getContext().unregisterReceiver(refreshReceiver);
    }

    void refresh()
    {
        Set<String> calendarIds = CalendarSelectionPreference.getSelectedCalendarIds(getContext());
        Cursor cur = null;
        // With an empty selection no query runs, so cur stays null and the view is hidden below.
        if (!calendarIds.isEmpty())
        {
            StringBuilder selection = new StringBuilder(Instances.CALENDAR_ID + " IN (");
            // The loop adds one placeholder per id. For three ids the selection reads calendar_id
            // IN (?,?,?), and the ids are passed as the arguments.
            for (int i = 0; i < calendarIds.size(); i++)
            {
                selection.append(i == 0 ? "?" : ",?");
            }
            selection.append(")");
            // The Instances URI takes the range as two path segments in milliseconds: now, then
            // now plus 604800000 (one week).
            long now = CalendarUtils.getUtcTimeMillis();
            Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, now);
            ContentUris.appendId(builder, now + DateUtils.WEEK_IN_MILLIS);
            cur = getContext().getContentResolver().query(builder.build(), EventProjection.projection, selection.toString(),
                    calendarIds.toArray(new String[0]), Instances.BEGIN + " ASC");
        }
        // Rows are sorted by BEGIN ascending, so the first row is the earliest-beginning instance
        // that overlaps the range. That may be one that began before now and is still running.
        if (cur != null && cur.moveToFirst())
        {
            // Column indexes follow EventProjection.
            eventId = cur.getLong(0);
            // These columns are stored for the click listener, while columns 3 to 5 only shape the
            // text.
            beginMillis = cur.getLong(1);
            endMillis = cur.getLong(2);
            // All-day events are stored in UTC, so their date is shown in UTC.
            int flags = cur.getInt(5) != 0 ? DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_UTC
                    : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
            // The text puts the title on the first line and the date range on the second. A timed
            // event shows date and times, and an all-day one shows only its date.
            String text = cur.getString(3) + "\n" + DateUtils.formatDateRange(getContext(), beginMillis, endMillis, flags);
            String location = cur.getString(4);
            // A null or empty location adds nothing. Otherwise the location follows the times
            // after a middle dot.
            if (location != null && location.length() > 0)
            {
                text += " \u00b7 " + location;
            }
            setText(text);
            setVisibility(VISIBLE);
        } else
        {
            setText(null);
            // GONE takes the view out of layout, so an empty event line uses no space.
            setVisibility(GONE);
        }
        // The cursor is closed on both paths, including when it had no rows.
        if (cur != null)
        {
            cur.close();
        }
    }
}
