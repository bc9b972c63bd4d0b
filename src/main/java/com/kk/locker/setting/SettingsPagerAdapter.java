/*
 * Pages the activity's prebuilt pageViews list into a ViewPager. Each page object is the View
 * itself, added to the container when instantiated and removed when destroyed, and the page count
 * follows the list's current size.
 */
package com.kk.locker.setting;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class SettingsPagerAdapter extends PagerAdapter {
    final MainKKLockerSettingActivity activity;

    private SettingsPagerAdapter(MainKKLockerSettingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is unused; it only selects this constructor, which delegates to the
     * private one.
     */
    SettingsPagerAdapter(MainKKLockerSettingActivity activity, byte b) {
        this(activity);
    }

    @Override
    public int getCount() {
        return this.activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) this.activity.pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.activity.pageViews.get(position));
    }
}
