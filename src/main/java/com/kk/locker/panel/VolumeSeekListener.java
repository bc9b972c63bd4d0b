/*
 * Applies the panel's volume slider to the device through AppUtil.setVolume and logs an analytics
 * event, acting only on changes the user makes.
 */
package com.kk.locker.panel;

import android.widget.SeekBar;

import com.kk.locker.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SwitchPanel panel;

    VolumeSeekListener(SwitchPanel switchPanel) {
        this.panel = switchPanel;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is scaled by 1/255, e.g. 51 becomes 0.2 and 255 becomes 1.0.
            AppUtil.setVolume(this.panel.context, ((float) progress) / 255.0f);
            MobclickAgent.onEvent(this.panel.context, "panel_click_volume");
        }
    }
}
