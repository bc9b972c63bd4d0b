/*
 * Keeps the panel's music label in step with playback broadcasts. A metadata or play-state
 * broadcast stores the artist and track in SwitchPanel's static fields and, when a media
 * controller exists, sends action_media_controller_status_open. When this receiver gets that
 * action, it shows the label if a controller exists and hides it otherwise.
 */
package com.kk.locker.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.kk.locker.util.AppUtil;

final class MediaStatusReceiver extends BroadcastReceiver {
    final SwitchPanel panel;

    MediaStatusReceiver(SwitchPanel switchPanel) {
        this.panel = switchPanel;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.ting.mp3.playinfo_changed") || action.equals("com.android.music.metachanged") || action.equals("com.android.music.queuechanged") || action.equals("com.android.music.playbackcomplete") || action.equals("com.android.music.playstatechanged")) {
            // The extras are stored even when there is no media controller, so a later open
            // broadcast shows the latest track.
            SwitchPanel.artist = intent.getStringExtra("artist");
            SwitchPanel.track = intent.getStringExtra("track");
            if (AppUtil.getMediaController() != null) {
                SwitchPanel.artist = intent.getStringExtra("artist");
                SwitchPanel.track = intent.getStringExtra("track");
                Intent openIntent = new Intent();
                openIntent.setAction("action_media_controller_status_open");
                this.panel.context.sendBroadcast(openIntent);
            }
        }
        if (action.equals("action_media_controller_status_open")) {
            if (AppUtil.getMediaController() != null) {
                this.panel.musicLabel.setVisibility(View.VISIBLE);
                // The label reads artist--track, e.g. "A--B"; a missing extra appears as "null".
                this.panel.musicLabel.setText(new StringBuilder(String.valueOf(SwitchPanel.artist)).append("--").append(SwitchPanel.track).toString());
                return;
            }
            this.panel.musicLabel.setVisibility(View.GONE);
        }
    }
}
