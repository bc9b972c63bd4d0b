/*
 * Provides the widget area of this lock screen theme. After inflation it tags itself
 * "CMView_NullWidget". Depending on the static LockerActivity flags, it then hands itself to
 * KeyguardHostView to receive a calendar widget and a notification widget.
 */
package com.kk.locker.theme.htc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.config.LockerActivity;

public class KeyguardHTCWidgetView extends LinearLayout {
    public KeyguardHTCWidgetView(Context context) {
        this(context, null, 0);
    }

    public KeyguardHTCWidgetView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public KeyguardHTCWidgetView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setContentDescription("CMView_NullWidget");
        // The flags are read once, at inflation, so changing them later adds or removes nothing
        // here.
        if (LockerActivity.calendarEnabled) {
            KeyguardHostView.addCalendarWidget(this);
        }
        if (LockerActivity.notificationEnabled) {
            KeyguardHostView.addNotificationWidget(this);
        }
    }
    /**
     * Returns -2 on every call.
     */
    public static int getNoWidgetId() {
        return -2;
    }
}
