package com.obtezo.security.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The messages that the screens and receivers send to the service (KedouSecurityService.messageHandler). */
class ServiceMessageHandler extends Handler {
	private final KedouSecurityService service;

	ServiceMessageHandler(KedouSecurityService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // the traffic is loaded (NetworkLoadThread)
			service.setupNetworkView();
			break;
		case 3: // show (1) or hide (0) the float view
			service.setFloatVisible(msg.arg1 == 1);
			break;
		// Any arg1 but 1 counts as off, not only -1.
		case 5: // power management on (1) or off (-1)
			if (msg.arg1 == 1) {
				service.showBatteryStatus();
			} else {
				service.resetSmartFlags();
			}
			break;
		case 6: // the power screen asks for a refresh
		case 9:
			service.showBatteryStatus();
			break;
		// A no (arg1 other than 1), or any other type, does nothing.
		case 7: // the smart-mode dialog: yes (1) for low battery (type 1) or the time window (type 2)
			if (msg.arg1 == 1 && msg.arg2 == 1) {
				service.enterSmartModeOnLowPower();
			} else if (msg.arg1 == 1 && msg.arg2 == 2) {
				service.enterSmartModeOnTime();
			}
			break;
		case 8: // another saving mode was chosen
			service.refreshPowerProfile();
			break;
		case 13: // the operator's reply SMS could not be read
			service.showToast();
			break;
		case 16: // the operator's reply SMS was handled: the traffic figures again
			new NetworkLoadThread(service).start();
			break;
		case 20: // the real-time switches changed
			service.updateTopPackage(service.getForegroundPackage());
			break;
		// 10010 starts the loop without a check; 10011 checks and then schedules itself again.
		// Removing pending 10011s first keeps a single loop. The interval is TempActivity's saved
		// time in seconds: 30 gives 30000 ms.
		case 10010: // TempActivity: check the free memory every arg1 seconds against arg2 MB
		case 10011:
			removeMessages(10011);
			// The available memory is parsed as a whole number of MB. The clean broadcast is
			// addressed to this package only.
			if (msg.what == 10011 && Integer.parseInt(TempActivity.getAvailableMemory(service)) < TempActivity.getSavedMemory(service)) {
				service.sendBroadcast(new Intent("android.intent.action.CLEAN_TASK_OBTEZO_RECEIVER").setPackage(service.getPackageName()));
			}
			sendEmptyMessageDelayed(10011, TempActivity.getSavedTime(service) * 1000L);
			break;
		default:
			break;
		}
	}
}
