/*
 * Runs one tick of the service's 200 ms foreground watch, which reposts itself through
 * watchHandler. The lock flag is the key_is_lock preference; Boolean.valueOf treats a missing row
 * (null) or any text other than "true" as false.
 */
package com.kk.locker.service;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;

final class ForegroundCheckRunnable
  implements Runnable
{
  final LockerService service;
  
  ForegroundCheckRunnable(LockerService service)
  {
    this.service = service;
  }
  
  public final void run()
  {
    String foreground = this.service.getForegroundPackage();
    // While another app is in front, polling continues until the flag turns true and then stops.
    // With no locked package, or with it in front, LockerActivity launches whenever the flag is
    // true and polling continues.
    if ((this.service.lockedPackage != null) && (!this.service.lockedPackage.equals(foreground)))
    {
      if (!Boolean.valueOf(PreferencesUtil.getPreference(this.service.getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_is_lock" }, null))) {
        this.service.watchHandler.postDelayed(this.service.watchRunnable, 200L);
      } else {
        this.service.watchHandler.removeCallbacks(this.service.watchRunnable);
      }
    }
    else
    {
      if (Boolean.valueOf(PreferencesUtil.getPreference(this.service.getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_is_lock" }, null))) {
        LockerActivity.launch(this.service.getApplicationContext());
      }
      this.service.watchHandler.postDelayed(this.service.watchRunnable, 200L);
    }
  }
}
