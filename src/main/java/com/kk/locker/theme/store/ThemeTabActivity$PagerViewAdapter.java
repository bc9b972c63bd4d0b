/*
 * PagerAdapter over a fixed list of views that are already built. Each page object is the view
 * itself, so isViewFromObject compares by reference, and pages are attached to and detached from
 * the container without being recreated.
 */
package com.kk.locker.theme.store;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ThemeTabActivity$PagerViewAdapter
        extends PagerAdapter {

    final ThemeTabActivity activity;
    private List views;

    public ThemeTabActivity$PagerViewAdapter(ThemeTabActivity activity,
                                             List views) {
        super();
        this.activity = activity;
        this.views = views;
    }

    public int getCount() {
        return this.views.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance is returned as the page object, which is what isViewFromObject
        // compares against.
        container.addView((View) this.views.get(position), 0);
        return this.views.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only detaches the view; it stays in the list and is added again if that page is instantiated
     * later.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
