package com.tallalix.freemelite.lockscreen.mood.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tallalix.freemelite.lockscreen.mood.LockscreenActivity;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;

/**
 * The service's broadcasts: the screen going off shows the lock screen (unless it is switched off
 * or a call is on) and may start a background update; the others stop the service, check for
 * updates, or start and stop the picture downloads.
 */
class ActionReceiver extends BroadcastReceiver {
    private final LockscreenService service;

    ActionReceiver(LockscreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("LockscreenService", "action:" + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (SettingsManager.getInstance(context).isLockscreenEnabled()
                    && tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                Intent lock = new Intent(service, LockscreenActivity.class);
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(lock);
            }
            service.checkAutoUpdate();
        } else if ("com.tallalix.moodlockscreen.action.stop_service".equals(action)) {
            service.stopSelf();
        } else if ("com.tallalix.checkUpdate".equals(action)) {
            service.checkAutoUpdate();
        } else if ("com.tallalix.moodlockscreen.action.start_download".equals(action)) {
            SettingsManager.getInstance(context).setUpdateStopped(false);
            Intent start = new Intent(service, LockscreenService.class);
            start.putExtra("com.tallalix.lockscreen.startDownload", true);
            service.startService(start);
        } else if ("com.tallalix.moodlockscreen.action.stop_download".equals(action)) {
            SettingsManager.getInstance(context).setUpdateStopped(true);
            service.cancelDownloads();
        }
    }
}
