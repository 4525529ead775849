/*
 * Shows and removes an overlay window over calls. Every start request passes through onStart to
 * handleIntent, which reads the "isBundle" bundle, the intent flags as a TelephonyManager call
 * state, and the isIncomingCall and isShowFloatWindow extras. createFloatView inflates the layout,
 * adds it through WindowManager and fills it from the bundle, and removeFloatView detaches it. A
 * non-null floatLayout marks an attached overlay; it stops a second add, and it tells onDestroy to
 * detach the view and broadcast "refreshFloatingService".
 */
package com.obtezo.security.phone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tallalix.res.ArrayRes;
import com.tallalix.res.DimenRes;
import com.tallalix.res.DrawableRes;
import com.tallalix.res.IdRes;
import com.tallalix.res.LayoutRes;
import com.obtezo.security.phone.util.AppConfig;
import com.obtezo.security.phone.view.CPM_MyFloatingLayout;

/**
 * 悬浮窗服务
 */

public class CPM_FloatingWindowService extends Service {
    /**
     * Root view added to the WindowManager. It is non-null exactly while the overlay is attached.
     */
    RelativeLayout floatLayout = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    private CPM_MyFloatingLayout floatingLayout;
    private Context context = null;
    /**
     * Replaced by every handleIntent call. createFloatView reads its "type" and "count" strings,
     * and removeFloatView clears it.
     */
    private Bundle bundle = null;

    public CPM_FloatingWindowService() {
        this.context = this;
    }

    private void createFloatView() {
        // Vertical distance below the top edge, truncated to whole pixels when it is assigned to
        // y.
        float heightY = getResources().getDimension(DimenRes.floatWindowOffsetY);

        layoutParams = new WindowManager.LayoutParams();

        windowManager = (WindowManager) getApplication().getSystemService(
                Context.WINDOW_SERVICE);
        // From Android 8.0, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps.
        // Older releases use the system-alert type.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The overlay never takes key focus, and this flag also lets touches outside the view
        // reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = 0;
        layoutParams.y = (int) heightY;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The layout is inflated without a parent, so its size comes from the WRAP_CONTENT params
        // set above.
        floatLayout = (RelativeLayout) LayoutInflater.from(
                getApplication()).inflate(LayoutRes.floatWindowLayout,
                null);
        windowManager.addView(floatLayout, layoutParams);

        floatingLayout = (CPM_MyFloatingLayout) floatLayout
                .findViewById(IdRes.floatingLayout);

        // The icon is chosen by matching "type" against entries 0 to 5 of the numberTypes array.
        // For example, a type equal to types[2] gets typeIcon2. A type that matches none of them
        // keeps the default icon but still shows its title and count. The array needs at least six
        // entries unless an earlier one matches.
        if (bundle != null) {
            if (bundle.getString("type") != null) {
            String[]types = context.getApplicationContext().getResources().getStringArray(ArrayRes.numberTypes);
                if (bundle.getString("type").equals(types[0])) {
                    floatingLayout.setIconResource(DrawableRes.typeIcon0);
                } else if (bundle.getString("type").equals(types[1])) {
                    floatingLayout.setIconResource(DrawableRes.typeIcon1);
                } else if (bundle.getString("type").equals(types[2])) {
                    floatingLayout.setIconResource(DrawableRes.typeIcon2);
                } else if (bundle.getString("type").equals(types[3])) {
                    floatingLayout.setIconResource(DrawableRes.typeIcon3);
                } else if (bundle.getString("type").equals(types[4])) {
                    floatingLayout.setIconResource(DrawableRes.typeIcon4);
                }else if(bundle.getString("type").equals(types[5])){
                    floatingLayout.setIconResource(DrawableRes.typeIcon5);
                }
                floatingLayout.setVisibility(View.VISIBLE);
                floatingLayout.setTitle(bundle.getString("type"));
                floatingLayout.setSubtitle(bundle.getString("count"));
            }
        }
        // Measuring with UNSPECIFIED lets the layout work out its natural size with no limit.
        floatLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        floatingLayout.setOnTouchListener(new FloatTouchListener(this));

        floatingLayout.setOnClickListener(new FloatClickListener(this));
    }

    /**
     * Each step is guarded by a null check, so calling this with nothing attached does nothing.
     * Nulling floatLayout lets the next call event create a fresh overlay.
     */
    private void removeFloatView() {
        if (floatLayout != null) {
            windowManager.removeView(floatLayout);
            floatLayout = null;
        }
        if (bundle != null) {
            bundle.clear();
            bundle = null;
        }
    }

    /**
     * Nothing is shown unless isShowFloatWindow is set. For an outgoing call, OFFHOOK and RINGING
     * create the overlay and IDLE removes it. For an incoming call, RINGING creates it and both
     * OFFHOOK and IDLE remove it, so answering an incoming call hides the overlay. Creation also
     * needs a bundle and no overlay already attached.
     */
    synchronized void handleIntent(Intent intent) {
        bundle = intent.getBundleExtra("isBundle");
        // The sender puts the call state into the intent flags: CALL_STATE_IDLE is 0, RINGING is 1
        // and OFFHOOK is 2.
        int flag = intent.getFlags();
        boolean isIncomingCall = intent.getBooleanExtra("isIncomingCall", false);
        boolean isShowFloatWindow = intent.getBooleanExtra("isShowFloatWindow", false);
        AppConfig.logDebug("mBundle=" + bundle + " -flag =" + flag + ",isIncomingCall=" + isIncomingCall + ",isShowFloatWindow=" + isShowFloatWindow);
        if (isShowFloatWindow) {
            if (!isIncomingCall) {
                switch (flag) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        AppConfig.logDebug("CALL_STATE_IDLE_INCOMM--removeView");
                        removeFloatView();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        AppConfig.logDebug("CALL_STATE_RINGING_CALL--createFloatView");
                        if (bundle != null && floatLayout == null) {
                            createFloatView();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        AppConfig.logDebug("CALL_STATE_RINGING_INCOMM--createFloatView");
                        if (bundle != null && floatLayout == null) {
                            createFloatView();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (flag) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        AppConfig.logDebug("CALL_STATE_IDLE_CALL--removeView");
                        removeFloatView();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        AppConfig.logDebug("CALL_STATE_OFFHOOK_INCOMM--removeView");
                        removeFloatView();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        AppConfig.logDebug("CALL_STATE_RINGING_CALL--createFloatView");
                        if (bundle != null && floatLayout == null) {
                            createFloatView();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppConfig.logDebug("onDestroy()  mFloatLayout = " + floatLayout);
        // The overlay is removed and a restart is requested only when a view was attached at
        // destruction.
        if (floatLayout != null) {
            windowManager.removeView(floatLayout);

            Intent intent = new Intent();
            intent.setAction("refreshFloatingService");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AppConfig.logDebug("onStart() intent = " + intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppConfig.logDebug("flags" + flags);
        return super.onStartCommand(intent, flags, startId);
    }
}
