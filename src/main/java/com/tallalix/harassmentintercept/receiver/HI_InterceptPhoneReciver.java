/*
 * Follows phone call states across separate broadcasts using two static fields. On ringing it
 * remembers the incoming number and flags the call when that number is blacklisted and
 * interception is enabled. On idle, a flagged call leads to an optional notification, then a
 * harassment record stamped with the current time, then a broadcast of HarassmentScoreUtil's
 * action.
 */
package com.tallalix.harassmentintercept.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallalix.harassmentintercept.utils.BlockNotifier;
import com.tallalix.harassmentintercept.utils.HarassmentScoreUtil;
import com.tallalix.harassmentintercept.utils.InterceptSettings;
import com.tallalix.view.db.harassment.AppLogger;
import com.tallalix.view.db.harassment.BlockSettingsStore;
import com.tallalix.view.db.harassment.HI_BlackNumberDao;

public class HI_InterceptPhoneReciver extends BroadcastReceiver {
	/**
	 * Static so the flag survives between receiver instances. It is set on ringing and cleared
	 * only at an idle that has a non-empty number to record.
	 */
	private static boolean isSelfEndCall = false;
	private static String incomingNumber = "";
	String tag="HI_InterceptPhoneReciver";
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent == null) {
			AppLogger.info(tag+" intent = "+intent);
			return;
		}
		
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		/**
		 * getCallState returns one of
		 * CALL_STATE_IDLE, CALL_STATE_RINGING, CALL_STATE_OFFHOOK
		 */
		switch (mTelephonyManager.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:
			String temple_number = intent
					.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			// A ringing broadcast with no number extra keeps the number remembered earlier instead
			// of erasing it.
			if(!TextUtils.isEmpty(temple_number)){
				incomingNumber = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			}
			
			AppLogger.info(tag+" TelephonyManager.CALL_STATE_RINGING"+" temple_number = "+ temple_number+",incoming_number = "+incomingNumber);
			
			// The blacklist lookup runs before the settings check. Both must pass, and the number
			// must be non-empty.
			if (!TextUtils.isEmpty(incomingNumber) && new HI_BlackNumberDao(context).isBlackNumber(incomingNumber)
					&& InterceptSettings.isInterceptEnabled(context)) {
				
				isSelfEndCall = true;
			}

			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			AppLogger.debug(tag+" TelephonyManager.CALL_STATE_OFFHOOK ");
			break;
		case TelephonyManager.CALL_STATE_IDLE:

			AppLogger.info(tag+" TelephonyManager.CALL_STATE_IDLE"+" isIamEndCall = " + isSelfEndCall+" incoming_number = "+incomingNumber);
			// If the number is empty at this point the flag stays set, and it is reconsidered at
			// the next idle.
			if (isSelfEndCall) {
				if (BlockSettingsStore.isNotifyEnabled(context)) {
					BlockNotifier.notifyBlocked(context);
				}
				// Record the intercepted call
				if(!TextUtils.isEmpty(incomingNumber)){
					new HI_BlackNumberDao(context).addHarassment(incomingNumber, System.currentTimeMillis());
					isSelfEndCall = false;
					context.sendBroadcast(new Intent(HarassmentScoreUtil.getInstance().action));
				}

			}
			// The number is reset on every idle, flagged or not, so the next call starts with
			// none.
			incomingNumber = "";
			break;
		}
	}

}
