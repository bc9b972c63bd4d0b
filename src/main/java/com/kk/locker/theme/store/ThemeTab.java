/*
 * Horizontal strip of tab items: addTab appends a ThemeTabItem with a click listener, and
 * selectTab marks the child at a given index as selected and clears the rest.
 */
package com.kk.locker.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.kk.locker.R;

public class ThemeTab
        extends LinearLayout {

    private Context context;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public ThemeTab(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * The id goes to ThemeTabItem, but selectTab matches by child index, so tabs must be added in
     * id order, e.g. ids 0 then 1 as ThemeTabActivity does.
     */
    public final void addTab(int id, String title, OnClickListener clickListener) {
        ThemeTabItem tabItem = new ThemeTabItem(context, id, title);
        tabItem.setOnClickListener(clickListener);
        // The width comes from the tabWidth dimension.
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.tabWidth),
                LayoutParams.WRAP_CONTENT);
        addView(tabItem, params);
    }

    /**
     * An index outside the child range leaves every tab unselected.
     */
    public final void selectTab(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == tabId) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }
}
