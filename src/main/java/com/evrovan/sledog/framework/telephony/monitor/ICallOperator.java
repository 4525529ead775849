/*
 * Device-side call operations: SIM presence, call-state listener registration, hang-up, and
 * whether the operator can run.
 */
package com.evrovan.sledog.framework.telephony.monitor;

import android.telephony.TelephonyManager;

public interface ICallOperator {
  public boolean isICCEnable(int slotId);
  public void setListener(ISledogPhoneStateListner listenerHolder);
  public TelephonyManager getTelephonyManager();
  public void hangUp();
  public boolean checkIfSuit();
}
