package com.tallalix.freemelite.lockscreen.mood.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;

/**
 * The lock screen's messages: 1 shows the SIM's operator, 2 offers emergency calls when there is
 * no SIM, 3 shows or hides the update button (obj: Boolean), 4 looks for the SD card again.
 */
class MainHandler extends Handler {
    private final LockscreenControlView view;

    MainHandler(LockscreenControlView view) {
        // It runs on the main looper, since it changes views, whatever thread creates it.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (view.telManager != null) {
                    // Any state but READY counts as no SIM. The operator name is blanked and only
                    // emergency calls are offered.
                    boolean noSim = view.telManager.getSimState() != TelephonyManager.SIM_STATE_READY;
                    view.isEmergencyDialOnly = noSim;
                    view.mSimInfo.setText(noSim ? "" : view.telManager.getSimOperatorName());
                    // Message 2 copies the flag into isEmergencyDial, which ControlClickListener
                    // reads for the SIM line.
                    sendEmptyMessage(2);
                }
                break;
            case 2:
                view.isEmergencyDial = view.isEmergencyDialOnly;
                break;
            case 3:
                // An obj that is missing or not a Boolean hides the button.
                boolean show = Boolean.TRUE.equals(msg.obj);
                view.mMagazineUpdate.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                break;
            case 4:
                // It retries every 5 seconds while the card is not ready. Because of the
                // post-decrement, a count of 3 gives three tries.
                if (!view.isSDReady && view.mCheckSDRemain-- > 0) {
                    view.setNextMagazine(true, false, SettingsManager.getInstance().isPlaying());
                    sendEmptyMessageDelayed(4, 5000);
                }
                break;
            default:
                break;
        }
    }
}
