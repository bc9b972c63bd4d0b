/*
 * Background intent service: each request disables the system keyguard and launches
 * LockerActivity. IntentService handles requests one at a time on a worker thread and stops itself
 * when the queue is empty.
 */
package com.kk.locker.service;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.kk.locker.config.LockerActivity;

public class TemporaryService
  extends IntentService
{
  public TemporaryService()
  {
    super("TemporaryService");
  }
  
  protected void onHandleIntent(Intent intent)
  {
    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    keyguardManager.newKeyguardLock("keyguard").disableKeyguard();
    LockerActivity.launch(this);
  }
  
  public void onDestroy()
  {
    super.onDestroy();
  }
}
