/*
 * Lock screen widget view that watches touches only to detect long presses through
 * CheckLongPressHelper. It never consumes touch events and keeps its children from taking focus.
 */
package com.kk.locker.config;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.kk.locker.CheckLongPressHelper;

public class LockerAppWidgetHostView extends AppWidgetHostView {
    private Context context;
    private CheckLongPressHelper longPressHelper;
    private int orientation;

    public LockerAppWidgetHostView(Context context) {
        super(context);
        this.context = context;
        longPressHelper = new CheckLongPressHelper(this);
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    public void updateAppWidget(RemoteViews remoteViews) {
        // Records the current orientation, then applies the remote views; a NullPointerException
        // thrown during the update is ignored.
        try {
            orientation = context.getResources().getConfiguration().orientation;
            super.updateAppWidget(remoteViews);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Down starts the long-press check, and up or cancel stops it. Returning false lets each
        // touch reach the child views.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressHelper.checkForLongPress(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHelper.cancelLongPress();
                break;
        }
        return false; // Always returns false
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false; // Always returns false
    }

    /**
     * Also cancels any check still pending in the helper.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        longPressHelper.cancelLongPress();
    }

    @Override
    public int getDescendantFocusability() {
        return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }

}
