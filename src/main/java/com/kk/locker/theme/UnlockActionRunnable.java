/*
 * Decides what a finished slide on the L-mode view does, using the direction and start and last
 * coordinates that SlideTouchListener stored. A horizontal slide to the left opens a camera and
 * one to the right opens the dialer. A vertical slide up unlocks or shows the security view and
 * records the lock type as an analytics event, while a slide down expands the notification panel.
 * Launches reset the lock state before starting, and showSecurityView then takes over for the
 * camera, dial and unlock paths.
 */
package com.kk.locker.theme;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import java.lang.reflect.Method;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.KeyguardSecurityModel.SecurityMode;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.config.LockerApplication;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

/**
   * Runnable to handle security check if action of slide touch listener
   * is unlock
   */
final class UnlockActionRunnable implements Runnable {

  final SlideTouchListener touchListener;

  UnlockActionRunnable(SlideTouchListener listener) {
    touchListener = listener;
  }
  
  @Override
  public final void run() {
    // The listener calls run before it clears direction, so the gesture's axis is still set: 1 is
    // horizontal, 2 is vertical, and 0 does nothing.
    if (touchListener.lModeView.direction == 1) {
      // An equal X counts as leftward; e.g. startX 300 and lastX 120 open the camera.
      if (touchListener.lModeView.startX >= touchListener.lModeView.lastX) {
        // Start camera app
        SecurityMode securityMode = KeyguardSecurityModel.getSecurityMode();
        // With lockFlag false, the platform still-image camera action is used; with it true, a
        // camera component stored in preferences is started.
        if (!SettingsUtil.lockFlag) {
          if (securityMode == SecurityMode.None) {
            SettingsUtil.resetLockState(KeyguardAndroidLModeView.appContext);
            final Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LockerActivity.getInstance().startActivity(intent);
            LockerActivity.keyguardMediator.playLockSound(true);
          } else {
            // With security the camera is not started here; only callFromLockFlag is set before
            // showSecurityView below.
            SettingsUtil.callFromLockFlag = true;
          }
        } else {
          SettingsUtil.resetLockState(KeyguardAndroidLModeView.appContext);
          try {
            Intent intent = new Intent();
            // Package and class names are read by key from the preferences store; any exception
            // from the lookup, the component or the launch is swallowed, so the locker stays open.
            String cameraPackage = PreferencesUtil.getPreference(KeyguardAndroidLModeView.appContext, SQLiteStore.columns,
                "preferences_key = ? ", new String[] { "key_camera_package_name" }, null);
            String cameraClass = PreferencesUtil.getPreference(KeyguardAndroidLModeView.appContext, SQLiteStore.columns,
                "preferences_key = ? ", new String[] { "key_camera_class_name" }, null);
            intent.setComponent(new ComponentName(cameraPackage, cameraClass));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LockerActivity.getInstance().startActivity(intent);
            LockerApplication.getAppContext().sendBroadcast(new Intent("com.kk.lock.ACTION_OPEN_CAMERA"));
            // Reached only after startActivity returned, since a throw skips to the catch; it
            // plays the lock sound.
            new CloseLockerRunnable(this).run();
          } catch (Exception e) {
            // skip.
          }
        }
        // Runs after every camera branch, including after a launch has already started.
        KeyguardAndroidLModeView.showSecurityView(touchListener.lModeView, securityMode);
        if (KeyguardHostView.dismissView != null) {
          KeyguardHostView.dismissView.setVisibility(View.GONE);
        }
        if (KeyguardHostView.hintView != null) {
          KeyguardHostView.hintView.setVisibility(View.GONE);
        }
      } else {
        // Launch phone
        SecurityMode securityMode = KeyguardSecurityModel.getSecurityMode();
        // While panelsLocked, a rightward slide does nothing, with no dialer and no security view.
        if (!KeyguardHostView.panelsLocked) {
          final Intent intent = new Intent(Intent.ACTION_DIAL);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // With security, the dial intent goes through KeyguardSelectorView.launchIntent instead
          // of a direct start.
          if (securityMode!=SecurityMode.None) {
            SettingsUtil.resetLockState(KeyguardAndroidLModeView.appContext);
            KeyguardSelectorView.launchIntent(intent);
          } else {
          	  try {
          		SettingsUtil.resetLockState(KeyguardAndroidLModeView.appContext);
          		LockerActivity.getInstance().startActivity(intent);
          		LockerActivity.keyguardMediator.playLockSound(true);
          		} catch (Exception e) {
          			// skip.
          		}
            }
          KeyguardAndroidLModeView.showSecurityView(touchListener.lModeView, securityMode);
          if (KeyguardHostView.dismissView != null) {
              KeyguardHostView.dismissView.setVisibility(View.GONE);
          }
          if (KeyguardHostView.hintView != null) {
              KeyguardHostView.hintView.setVisibility(View.GONE);
          }
        }
      }
    } else if (touchListener.lModeView.direction == 2) {
      // An equal Y counts as upward, so a slide with no net vertical change unlocks.
      if (touchListener.lModeView.startY >= touchListener.lModeView.lastY) {
        // User action
        SecurityMode securityMode = KeyguardSecurityModel.getSecurityMode();
        // The lock sound plays only with no security. showSecurityView handles either case.
        if(securityMode == SecurityMode.None) {
          SettingsUtil.resetLockState(KeyguardAndroidLModeView.appContext);
          LockerActivity.keyguardMediator.playLockSound(true);
        } 
        KeyguardAndroidLModeView.showSecurityView(touchListener.lModeView, securityMode);
        if (KeyguardHostView.dismissView != null) {
          KeyguardHostView.dismissView.setVisibility(View.GONE);
        }
        if (KeyguardHostView.hintView != null) {
          KeyguardHostView.hintView.setVisibility(View.GONE);
        }
        // The password view type is read again for each test: 0, 2 and 1 map to "nolock",
        // "pattern" and "pin", and any other value records nothing.
        if(SettingsUtil.getPasswordViewType(KeyguardAndroidLModeView.appContext) == 0) {
          MobclickAgent.onEvent(KeyguardAndroidLModeView.appContext, "swipe_up_to_unlock_para", "nolock");
        } else if(SettingsUtil.getPasswordViewType(KeyguardAndroidLModeView.appContext) == 2) {
          MobclickAgent.onEvent(KeyguardAndroidLModeView.appContext, "swipe_up_to_unlock_para", "pattern");
        } else if(SettingsUtil.getPasswordViewType(KeyguardAndroidLModeView.appContext) == 1) {
          MobclickAgent.onEvent(KeyguardAndroidLModeView.appContext, "swipe_up_to_unlock_para", "pin");
        }
      } else {
        // Status bar modes 1 and 3 suppress expansion. expand (expandNotificationsPanel from API
        // 17) is called by reflection on the "statusbar" service, and failures are only logged.
        if (LockerActivity.statusBarMode != 1 && LockerActivity.statusBarMode != 3) {
        	  try {
              Object statusBarManager = KeyguardAndroidLModeView.appContext.getSystemService("statusbar");
              // The method name is chosen by SDK level, since the platform exposes
              // "expandNotificationsPanel" from API 17 and "expand" before it.
              Method expand = Class.forName("android.app.StatusBarManager").getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "expandNotificationsPanel" : "expand");
              expand.invoke(statusBarManager);
          } catch (final Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
