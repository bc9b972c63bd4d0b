/*
 * Posted by scheduleLock on delayHandler; when the delay ends, it launches LockerActivity from the
 * service.
 */
package com.kk.locker.service;

import com.kk.locker.config.LockerActivity;

final class ShowLockRunnable
  implements Runnable
{
  final LockerService service;
  
  ShowLockRunnable(LockerService service)
  {
    this.service = service;
  }
  
  public final void run()
  {
    LockerActivity.launch(this.service);
  }
}
