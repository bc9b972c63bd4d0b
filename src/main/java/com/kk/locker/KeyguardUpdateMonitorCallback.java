/*
 * No-op callback base: each of the six event hooks is empty, so subclasses override only what they
 * need.
 */
package com.kk.locker;

public class KeyguardUpdateMonitorCallback
{
  public void onRefreshBatteryInfo(KeyguardUpdateMonitor.BatteryStatus status)
  {
  }

  public void onTimeChanged()
  {
  }

  public void onPhoneStateChanged()
  {
  }

  public void onKeyguardVisibilityChanged()
  {
  }

  public void onRefreshCarrierInfo(CharSequence plmn, CharSequence spn)
  {
  }

  public void onScreenTurnedOff()
  {
  }
}
