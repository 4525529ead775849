/*
 * Full-screen lock screen activity. onCreate builds a Handler, fetches the PowerManager, inflates
 * the layout and chooses how to show it. On legacy devices or while the keyguard is locked, the
 * layout becomes an overlay window added to the WindowManager; otherwise it is normal content with
 * flags that show it over the keyguard and dismiss it. A receiver for the release action is
 * registered in onCreate and unregistered in onDestroy, which also releases the control view and
 * sound pool. Home and back are swallowed, and the control view is paused only when the screen is
 * off.
 */
package com.tallalix.freemelite.lockscreen.mood;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.utils.DeviceUtils;
import com.tallalix.freemelite.lockscreen.mood.widget.LockscreenControlView;

public class LockscreenActivity extends Activity {

    private LockscreenControlView controlView;
    private Handler handler;
    private ReleaseReceiver releaseReceiver;

    /**
     * Set to true once rootView has been added to the WindowManager instead of being used as the
     * content view.
     */
    boolean addedToWindow = false;
    int moodId;
    int mode;
    private PowerManager powerManager;

    View rootView;
    private SoundPool soundPool;

    private void initViews() {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setupWindowMode, the only place setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_lockscreen, null);
        controlView = (LockscreenControlView) rootView.findViewById(R.id.lockscreen_control_view);
        controlView.setFocusable(true);
        controlView.setFocusableInTouchMode(true);
        // On the overlay path the translucent flags still go to the activity's own window, not to
        // the added overlay.
        setupWindowMode();
        applyImmersiveFlags();
    }

    /**
     * The body is empty, so the call from onCreate has no effect.
     */
    final void setMood(int moodId) {
    }

    @TargetApi(19)
    private void applyImmersiveFlags() {
        // FLAG_TRANSLUCENT_STATUS and FLAG_TRANSLUCENT_NAVIGATION exist only from API 19, so older
        // releases skip them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void setupWindowMode() {
        if (shouldUseOverlay()) {
            addOverlayView();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(rootView);
    }

    // Shows the lock screen as a window added directly to the WindowManager
    private void addOverlayView() {
        addedToWindow = true;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // MATCH_PARENT in both directions together with FLAG_LAYOUT_IN_SCREEN makes the overlay
        // cover the whole screen. Focus is requested after addView so that key events reach the
        // control view.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Legacy devices get an application window; others get a system alert window.
        if (DeviceUtils.isLegacyDevice()) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            // TYPE_SYSTEM_ALERT windows need the SYSTEM_ALERT_WINDOW permission on the platform.
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        wm.addView(rootView, params);
        controlView.requestFocus();
    }

    /**
     * Legacy devices always get the overlay. Other devices get it only while the keyguard is
     * locked, and then as a TYPE_SYSTEM_ALERT window.
     */
    private boolean shouldUseOverlay() {
        if (DeviceUtils.isLegacyDevice()) {
            return true;
        }
        if (DeviceUtils.isKeyguardLocked()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(new MoodHandlerCallback(this));
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        initViews();
        setMood(moodId);
        this.releaseReceiver = new ReleaseReceiver(this);
        registerReceiver(this.releaseReceiver, new IntentFilter("com.tallalix.moodlockscreen.action.releaselockscreen"));
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. The view and sound pool are released before their
        // references are cleared.
        unregisterReceiver(releaseReceiver);
        if (controlView != null) {
            controlView.onDestory();
            controlView = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        rootView = null;
        powerManager = null;
        releaseReceiver = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The home and back keys are consumed, so pressing them does nothing here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause while the screen is still on leaves the control view running, whereas onResume
        // resumes it in every case.
        if (!this.powerManager.isScreenOn() && controlView != null) {
            controlView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.controlView != null) {
            this.controlView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
