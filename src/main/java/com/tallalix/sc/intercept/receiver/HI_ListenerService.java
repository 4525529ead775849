/*
 * Keeps HI_InterceptPhoneReciver registered at run time for phone-state broadcasts for as long as
 * this service lives. The first onStartCommand creates and registers the receiver. onDestroy
 * unregisters it and then starts the service again, so a stop leads to a restart, and
 * onTaskRemoved runs the same onDestroy path. Most other lifecycle callbacks only log and call the
 * superclass.
 */
package com.tallalix.sc.intercept.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;

import com.tallalix.sc.intercept.utils.HI_Utils;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 防骚扰前种服务 判断接听状态 接听时 判断是否为黑名单里号码 通过用阻止拦截
 */
public class HI_ListenerService extends Service {
    String TAG = "HI_ListenerService";


    /**
     * Non-null exactly while the receiver is registered; bindReciver and unBindReciver both check
     * it, and it keeps the receiver from being registered twice.
     */
    HI_InterceptPhoneReciver mHI_InterceptPhoneReciver;

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer,
                        String[] args) {
        HI_Utils.Loge(TAG + " dump() ");
        super.dump(fd, writer, args);
    }


    @Override
    public IBinder onBind(Intent intent) {

        HI_Utils.Loge(TAG + " onBind() ");
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        HI_Utils.Loge(TAG + " onConfigurationChanged() ");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {

        HI_Utils.Loge(TAG + " onCreate() ");
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering first leaves the field null, so the onStartCommand that follows the
        // restart request registers a fresh receiver.
        unBindReciver();

        HI_Utils.Loge(TAG + " onDestroy() will start service.");

        Intent mIntent = new Intent(this, HI_ListenerService.class);
        startService(mIntent);

    }

    @Override
    public void onLowMemory() {

        HI_Utils.Loge(TAG + " onLowMemory() ");
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {

        HI_Utils.Loge(TAG + " onRebind() ");
        super.onRebind(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {

        HI_Utils.Loge(TAG + " onStart() ");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HI_Utils.Logd(TAG + " onStartCommand ");
        // Later start commands find the receiver already set and skip registration, so repeated
        // starts register it once.
        if (mHI_InterceptPhoneReciver == null) {
            mHI_InterceptPhoneReciver = new HI_InterceptPhoneReciver();
            bindReciver();
        }

        // START_STICKY is passed as the flags argument here, not returned directly; the value
        // returned is whatever the superclass gives.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        HI_Utils.Loge(TAG + " onTaskRemoved() rootIntent = " + rootIntent);
        super.onTaskRemoved(rootIntent);
        // Calling onDestroy directly runs the unregister and restart steps while this instance is
        // still alive, so the start it requests re-registers a receiver on this same service.
        onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {

        HI_Utils.Loge(TAG + " onTrimMemory()2x level = " + level);
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        HI_Utils.Loge(TAG + " onUnbind() ");
        return super.onUnbind(intent);
    }

    void bindReciver() {
        if (mHI_InterceptPhoneReciver != null) {
            HI_Utils.Logd(TAG + " bindReciver ");
            IntentFilter mFilter = new IntentFilter();
            // This action string is the value of TelephonyManager.ACTION_PHONE_STATE_CHANGED.
            mFilter.addAction("android.intent.action.PHONE_STATE");
            mFilter.addCategory(Intent.CATEGORY_DEFAULT);
            mFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(mHI_InterceptPhoneReciver, mFilter);
        }
    }

    void unBindReciver() {
        if (mHI_InterceptPhoneReciver != null) {
            // unregisterReceiver throws for a receiver that is not registered; the exception is
            // only logged, and the field is still cleared below.
            try {
                HI_Utils.Logd(TAG + " unBindReciver ");
                unregisterReceiver(mHI_InterceptPhoneReciver);
            } catch (Exception e) {
                HI_Utils.Loge(TAG + " err : " + e.toString());
            }
            mHI_InterceptPhoneReciver = null;
        }
    }

}
