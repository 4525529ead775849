/*
 * Callback for mark operations: success carries the number and a MarkResult, failure carries the
 * number and an error code.
 */
package com.evrovan.sledog.framework.mark;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public interface MarkListener {
	public static final int ERROR_NET_NOT_AVAILIBLE = -1;
	public static final int ERROR_RESPONSED_INCORRECT = -2;
    
	public void onSuccess(PhoneNumber number,MarkResult result);

	public void onFailed(PhoneNumber remoteNumber, int errorCode);
}
