/*
 * Keeps a sticky foreground service alive that listens for screen-off, screen-on and user-present
 * broadcasts to drive the app's own lockscreen. On screen off it first sets the system keyguard
 * from Setting.isUsingLockscreen, the Utilities keyguard checks and call state, then decides
 * whether to start the lockscreen service. When it falls back to the system keyguard it arms
 * mShowLockscreenGuideToast, and the next user-present broadcast shows a guide toast once and
 * records that in the lockscreen prefs. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.tallalix.home.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.settings.LockscreenSharedPrefs;
import com.tallalix.home.LauncherApplication;
import com.tallalix.home.Utilities;
import com.tallalix.home.settings.Setting;

public class TallalixHomeService extends Service {
    private static final String TAG = "TallalixHomeService";

    /**
     * Set to true only in startLockscreenIfNeed's system-keyguard branch and cleared by every
     * showLockscreenGuideToast call, so the toast needs a screen off that took that branch before
     * the next unlock.
     */
    private boolean mShowLockscreenGuideToast = false;

    /**
     * Order matters: updateLockscreenSetting reads Setting.isUsingLockscreen before
     * startLockscreenIfNeed may clear it, so a clear made here only takes effect on the following
     * screen off.
     */
    private void handleLockscreenScreenOff() {
        updateLockscreenSetting();
        startLockscreenIfNeed();
    }

    private BroadcastReceiver mBroadcaster = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, TAG + " onReceive action = " + action);

            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                handleLockscreenScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // The toast path runs only until the lockscreen prefs hold true for this key. Its
                // default is false, so a missing entry lets it run.
                if (!LockscreenSharedPrefs.getLockscreenPrefs(TallalixHomeService.this)
                        .getBoolean(Setting.KEY_LOCKSCREEN_GUIDE, false)) {
                    showLockscreenGuideToast();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, TAG + " onCreate");

        registerBroadcast();
        improvePriority();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mBroadcaster);
        stopForeground(true);
        Log.i(TAG, TAG + " onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "service onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so re-registers the receiver and re-enters the foreground.
        return START_STICKY;
    }

    /**
     * Runs the service in the foreground to raise its priority.
     */
    private void improvePriority() {
        Notification notification = new Notification();
        PendingIntent sender = PendingIntent.getActivity(this, 0, new Intent(this, TallalixHomeService.class), PendingIntent.FLAG_IMMUTABLE);
        notification.flags = Notification.FLAG_NO_CLEAR
                | Notification.FLAG_FOREGROUND_SERVICE;
        notification.contentIntent = sender;

        startForeground(1, notification);
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        // 1000 is the top of the normal application priority range, so this receiver runs early
        // among receivers of ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered at runtime like this one,
        // so the lockscreen depends on this service staying alive.
        registerReceiver(mBroadcaster, filter);
    }

    private void showLockscreenGuideToast() {
        // Writing true before the toast makes the USER_PRESENT check skip this method on later
        // unlocks; commit writes synchronously.
        if (mShowLockscreenGuideToast) {
            SharedPreferences.Editor editor = LockscreenSharedPrefs.getLockscreenPrefs(
                    TallalixHomeService.this).edit();
            editor.putBoolean(Setting.KEY_LOCKSCREEN_GUIDE, true);
            editor.commit();
            Toast.makeText(TallalixHomeService.this, getString(R.string.lockscreen_guide_info),
                    Toast.LENGTH_LONG).show();
        }
        mShowLockscreenGuideToast = false;
    }

    private void startLockscreen() {
        // setPackage limits resolution to this app's own package, since implicit service intents
        // with no package are rejected on newer Android.
        Intent i = new Intent("com.tallalix.lockscreen.LITE_LOCK");
        i.setPackage(getPackageName());
        getApplicationContext().startService(i);
    }

    /**
     * With IsDisableKeyguard true, the lockscreen starts if the "lockscreen_open" pref (default
     * true) holds and no call runs, and otherwise Setting's in-use flag is cleared. With it false
     * and IsSecureKeyguard false, the same test applies but failing it changes nothing. Otherwise
     * the system keyguard is restored and the guide toast is armed.
     */
    private void startLockscreenIfNeed() {
        if (Utilities.IsDisableKeyguard(TallalixHomeService.this)) {
            if (LockscreenSharedPrefs.getLockscreenPrefs(TallalixHomeService.this).getBoolean(
                    "lockscreen_open", true)
                    && !LauncherApplication.isCallRunning()) {
                LauncherApplication.disableSystemKeyguard();
                startLockscreen();
            } else {
                Setting.setUsingLockscreen(false);
            }
        } else if (!Utilities.IsSecureKeyguard(TallalixHomeService.this)) {
            if (LockscreenSharedPrefs.getLockscreenPrefs(TallalixHomeService.this).getBoolean(
                    "lockscreen_open", true)
                    && !LauncherApplication.isCallRunning()) {
                LauncherApplication.disableSystemKeyguard();
                startLockscreen();
            }
        } else {
            LauncherApplication.reenableSystemKeyguard();
            mShowLockscreenGuideToast = true;
        }
    }

    /**
     * Worked cases: when the flag is set and IsDisableKeyguard is true, a running call leaves the
     * keyguard untouched, and with no call it is disabled unless secure. A false flag always
     * reenables it. A set flag with IsDisableKeyguard false and a call running also reenables it.
     */
    private void updateLockscreenSetting() {
        Log.i(TAG, "updateLockscreenSetting,isUsingLockscreen:" + Setting.isUsingLockscreen());
        if (Setting.isUsingLockscreen() && Utilities.IsDisableKeyguard(TallalixHomeService.this)) {
            if (!LauncherApplication.isCallRunning()) {
                if (!Utilities.IsSecureKeyguard(TallalixHomeService.this)) {
                    LauncherApplication.disableSystemKeyguard();
                } else {
                    LauncherApplication.reenableSystemKeyguard();
                }
            }
        } else {
            if (!LauncherApplication.isCallRunning() && Setting.isUsingLockscreen()
                    && !Utilities.IsSecureKeyguard(TallalixHomeService.this)) {
                LauncherApplication.disableSystemKeyguard();
            } else {
                LauncherApplication.reenableSystemKeyguard();
            }
        }
    }
}
