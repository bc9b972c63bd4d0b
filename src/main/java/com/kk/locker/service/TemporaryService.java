package com.kk.locker.service;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.Intent;

import com.kk.locker.config.LockerActivity;

/**
 * Disables the system keyguard and launches LockerActivity on the IntentService worker thread.
 */
public class TemporaryService
  extends IntentService
{
  public TemporaryService()
  {
    super("TemporaryService");
  }
  
  protected void onHandleIntent(Intent paramIntent)
  {
    KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
    keyguardManager.newKeyguardLock("keyguard").disableKeyguard();
    LockerActivity.launch(this);
  }
  
  public void onDestroy()
  {
    super.onDestroy();
  }
}
