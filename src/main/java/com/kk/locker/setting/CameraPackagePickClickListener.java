/*
 * Handles a click on the quick-camera preference of the screen security settings. When the
 * checkbox is on, it opens the system activity picker over apps that answer an image-capture
 * intent. When it is off, it clears the stored camera package. The picked app comes back as an
 * activity result with request code 1.
 */
package com.kk.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.kk.locker.provider.PreferencesUtil;

final class CameraPackagePickClickListener
  implements Preference.OnPreferenceClickListener
{
  final ScreenSecuritySettingActivity activity;

  CameraPackagePickClickListener(ScreenSecuritySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if (this.activity.quickCameraPref.isChecked())
    {
      // Let the user pick which camera app to use
      Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      Intent pickIntent = new Intent();
      pickIntent.setAction("android.intent.action.PICK_ACTIVITY");
      pickIntent.putExtra("android.intent.extra.TITLE", this.activity.getResources().getString(2131296493));
      pickIntent.putExtra("android.intent.extra.INTENT", captureIntent);
      this.activity.startActivityForResult(pickIntent, 1);
    }
    else
    {
      // With the box unchecked, the stored package name is overwritten with an empty string, so no
      // camera app stays selected.
      PreferencesUtil.updatePreference(this.activity.getApplicationContext(), PreferencesUtil.createKeyValues("key_camera_package_name", ""),
          "preferences_key = ? ", new String[] { "key_camera_package_name" });
    }
    // Returning false lets the preference run its default click handling as well.
    return false;
  }
}
