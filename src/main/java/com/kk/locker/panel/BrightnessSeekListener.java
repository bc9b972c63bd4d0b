/*
 * Reacts to the panel's brightness slider: on each change the user makes, it stores the level in
 * AppUtil.brightnessLevel, sets PanelActiivity.actionType, starts that activity and logs an
 * analytics event. Both static fields are written before startActivity, so they already hold the
 * new values when the activity is launched.
 */
package com.kk.locker.panel;

import android.content.Intent;
import android.widget.SeekBar;

import com.kk.locker.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SwitchPanel panel;

    BrightnessSeekListener(SwitchPanel switchPanel) {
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
        // Changes made in code are skipped, so setting the bar's position to show a level does not
        // relaunch the activity.
        if (fromUser) {
            AppUtil.brightnessLevel = progress;
            PanelActiivity.actionType = 6;
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            this.panel.context.startActivity(new Intent(this.panel.context, PanelActiivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            MobclickAgent.onEvent(this.panel.context, "panel_click_brightness");
        }
    }
}
