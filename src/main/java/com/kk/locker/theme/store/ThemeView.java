/*
 * Base FrameLayout for the theme pages. Each hook is an empty default that subclasses such as
 * ThemeOnlineView override, so ThemeTabActivity can drive every page through the same calls.
 */
package com.kk.locker.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ThemeView extends FrameLayout {
    public ThemeView(Context context) {
        super(context);
    }

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void refreshThemes() {
    }

    protected void release() {
    }

    protected void onHide() {
    }

    public void restoreSelection() {
    }

    public void setThemeName(String s) {
    }

    /**
     * Static, so subclasses hide this method rather than override it; a call through ThemeView
     * always returns false.
     */
    public static boolean isThemeChanged() {
        return false;
    }

}
