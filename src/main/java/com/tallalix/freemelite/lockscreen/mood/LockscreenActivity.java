package com.tallalix.freemelite.lockscreen.mood;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.utils.DeviceUtils;
import com.tallalix.freemelite.lockscreen.mood.widget.LockscreenControlView;

/**
 * Lock screen shown either as normal activity content or as a view added directly to the
 * WindowManager.
 */
public class LockscreenActivity extends Activity {

    private LockscreenControlView controlView;
    private Handler handler;
    private ReleaseReceiver releaseReceiver;

    /**
     * Set once the root view has been added to the WindowManager instead of set as content.
     */
    boolean addedToWindow = false;
    int moodId;
    int mode;
    private PowerManager powerManager;

    View rootView;
    private SoundPool soundPool;

    private void initViews() {
        // The content view is set only after this call, as the window feature must be requested
        // first.
        requestWindowFeature(1);
        rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_lockscreen, null);
        controlView = (LockscreenControlView) rootView.findViewById(R.id.lockscreen_control_view);
        controlView.setFocusable(true);
        controlView.setFocusableInTouchMode(true);
        setupWindowMode();
        applyImmersiveFlags();
    }

    /**
     * Currently does nothing; onCreate passes moodId, which is still zero at that point.
     */
    final void setMood(int moodId) {
    }

    @TargetApi(19)
    private void applyImmersiveFlags() {
        // The flags below need API 19, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(67108864);
            getWindow().addFlags(134217728);
        }
    }

    /**
     * Overlay mode returns early and never calls setContentView, so the activity window stays
     * empty.
     */
    private void setupWindowMode() {
        if (shouldUseOverlay()) {
            addOverlayView();
            return;
        }
        // These window flags apply only when the activity shows its own content.
        getWindow().addFlags(4194304);
        getWindow().addFlags(524288);
        getWindow().addFlags(Integer.MIN_VALUE);
        setContentView(rootView);
    }

    // Shows the lock screen as a window added directly to the WindowManager
    private void addOverlayView() {
        addedToWindow = true;
        WindowManager wm = (WindowManager) getSystemService("window");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = -1;
        params.height = -1;
        // Legacy devices get window type 2; others get 2003.
        if (DeviceUtils.isLegacyDevice()) {
            params.type = 2;
        } else {
            params.type = 2003;
        }
        params.flags = 21627136;
        wm.addView(rootView, params);
        controlView.requestFocus();
    }

    /**
     * The overlay is used on legacy devices or whenever the keyguard is locked.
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
        // The callback holds this activity, so it is built before the views that may post to it.
        handler = new Handler(new MoodHandlerCallback(this));
        powerManager = (PowerManager) getSystemService("power");
        initViews();
        setMood(moodId);
        this.releaseReceiver = new ReleaseReceiver(this);
        // Another component can close this screen by broadcasting this action; onDestroy
        // unregisters it.
        registerReceiver(this.releaseReceiver, new IntentFilter("com.tallalix.moodlockscreen.action.releaselockscreen"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, while the receiver field is still set.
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
        // Key codes 3 and 4 are consumed, so pressing them does nothing here.
        switch (keyCode) {
            case 3:
            case 4:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The control view is paused only when the screen is off; other pauses leave it running.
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
