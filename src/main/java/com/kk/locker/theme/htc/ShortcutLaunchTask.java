package com.kk.locker.theme.htc;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;

/**
 * Launches the shortcut that was pressed, told apart by its content description: the dialer, the
 * messaging app, the browser, the camera or the weather app, or just unlocks. The intent is parked
 * with KeyguardSelectorView and the host unlocks, so the security check comes first.
 */
final class ShortcutLaunchTask implements Runnable {
    final KeyguardHTCModeView modeView;
    private final ShortcutFinishTask finishTask;
    View target;

    ShortcutLaunchTask(KeyguardHTCModeView view, ShortcutFinishTask finishTask) {
        this.modeView = view;
        this.finishTask = finishTask;
    }

    @Override
    public final void run() {
        String tag = String.valueOf(target.getContentDescription());
        Intent intent = null;
        if (tag.equals("imagePhone")) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else if (tag.equals("imageSMS")) {
            intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
        } else if (tag.equals("imageChrome")) {
            intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
        } else if (tag.equals("imageCamera")) {
            intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        } else if (tag.equals("weather_include_description")) {
            intent = new Intent(WeatherWidgetUtils.getWeatherAppAction(KeyguardHTCModeView.appContext));
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        KeyguardSelectorView.setPendingIntent(intent);
        KeyguardHostView.unlock();
        finishTask.run();
    }
}
