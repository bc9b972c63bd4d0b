/*
 * Runs one tick of the 800 ms lock countdown, doing anything only when the password view type is
 * non-zero. Once the target process leaves the foreground after having been seen, it launches
 * LockerActivity and stops reposting.
 */
package com.kk.locker.service;

import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.SettingsUtil;

final class LockTimerRunnable
  implements Runnable
{
  final LockerService service;
  
  LockTimerRunnable(LockerService service)
  {
    this.service = service;
  }
  
  public final void run()
  {
    boolean isLocked = Boolean.valueOf(PreferencesUtil.getPreference(this.service.getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_is_lock" }, null));
    String foreground = this.service.getForegroundPackage();
    if (SettingsUtil.getPasswordViewType(this.service) != 0)
    {
      if ((foreground != null) && (this.service.targetProcess != null)) {
        if (foreground.contains(this.service.targetProcess))
        {
          this.service.targetSeen = true;
        }
        else if (this.service.targetSeen)
        {
          LockerActivity.launch(this.service);
          return;
        }
      }
      // The repost comes before the count changes: from countdown 1 it reposts and drops to 0, and
      // the next tick stops. When unlocked with the target not yet seen, countdown is zeroed, so
      // only one more tick runs.
      if (isLocked || (this.service.countdown > 0))
      {
        this.service.countdownHandler.postDelayed(this.service.countdownRunnable, 800L);
        if (!isLocked && this.service.targetSeen)
        {
          this.service.countdown = (this.service.countdown - 1);
        }
        else if (!isLocked)
        {
          this.service.countdown = 0;
        }
      }
    }
  }
}
