package com.obtezo.security.network;

import com.tallalix.sc.network.monitor.utils.NWM_Utils;
import android.os.CountDownTimer;

/**
 * Every 3 seconds: reads the mobile and Wi-Fi counters, stores the Wi-Fi growth, asks for a
 * redraw and starts again (the speed is the growth of these 3 seconds).
 */
class MobileCountdownTimer extends CountDownTimer {
	private final NetworkChangeCallBack callBack;

	MobileCountdownTimer(NetworkChangeCallBack callBack, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.callBack = callBack;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// Both counters are read before anything is saved or redrawn, so the stored Wi-Fi growth
		// and the redraw use this round's figures.
		callBack.mobileBytes = NWM_Utils.readCurMobileData();
		callBack.wlanBytes = NetworkUtils.getWlanBytes();
		// The Wi-Fi growth is stored only on network type 1, but both counters are read every
		// round.
		if (NetworkChangeCallBack.networkType == 1) {
			callBack.saveWlanData();
		}
		callBack.sendUpdateMessage();
		// The countdown restarts last, so the next 3-second window begins after this round's work.
		callBack.resetCountdown();
	}
}
