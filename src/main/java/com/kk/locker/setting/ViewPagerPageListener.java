/*
 * Keeps the two page indicators in step with the settings ViewPager; only page selection matters,
 * and the scroll callbacks do nothing.
 */
package com.kk.locker.setting;

import android.support.v4.view.ViewPager;

import com.kk.locker.R;

final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final MainKKLockerSettingActivity activity;

    ViewPagerPageListener(MainKKLockerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This reads the pager's current item rather than the position argument: item 0 lights the
        // left indicator, and any other item lights the right one.
        if (this.activity.mViewPager.getCurrentItem() == 0) {
            this.activity.indicatorLeft.setBackgroundResource(R.drawable.kk_background_indicator_on);
            this.activity.indicatorRight.setBackgroundResource(R.drawable.kk_background_indicator_off);
            return;
        }
        this.activity.indicatorLeft.setBackgroundResource(R.drawable.kk_background_indicator_off);
        this.activity.indicatorRight.setBackgroundResource(R.drawable.kk_background_indicator_on);
    }
}
