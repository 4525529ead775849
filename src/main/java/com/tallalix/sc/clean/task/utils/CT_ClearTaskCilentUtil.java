/*
 * Keeps one client that binds to a remote ISecurityInterface service in another package and
 * forwards clear requests to it. Each public clear method calls bindService and then sendMSG,
 * which posts a message to myHandler with a 300 ms delay. handleMessage dispatches on the message
 * code to the matching handle method, and that method calls the binder only if onServiceConnected
 * has already set mService. If the connection has not arrived by the time the message runs, the
 * request is dropped without a retry. destroy, run on disconnect, clears the binder, the bound
 * flag and the singleton.
 */
package com.tallalix.sc.clean.task.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.security.callbackfunction.ISecurityInterface;
import com.tallalix.sc.common.logs.CT_Log;

public class CT_ClearTaskCilentUtil {
    private final String TAG = "CT_ClearTaskCilentUtil"; // tag for logcat
    private static CT_ClearTaskCilentUtil sInstance = null; // singleton instance
    private ISecurityInterface mService = null; // binder for method
    /**
     * Takes bindService's return value, which reports that the bind request was accepted, not that
     * onServiceConnected has run. So it can be true while mService is still null.
     */
    private boolean isServiceRegistered = false; // whether the service is bound

    // for MyHandler
    private final int MSG_CLEAR_MEMORY = 801; // to clearMemory()
    private final int MSG_CLEAR_CACHE = 802; // to clearCache()
    private final int MSG_CLEAR_MEMORY_AND_CACHE = 803; // to
                                                         // clearMemoryAndCache()
    private final int MSG_DO_MASTER_CLEAR = 804; // to doMasterClear()

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates this object. So
     * getInstance must first run on a thread with a Looper, and every handle method then runs on
     * that thread.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_CLEAR_MEMORY:
                // String.valueOf turns a null obj into the text "null", so a null package name
                // reaches the service as "null".
                handleClearMemory(String.valueOf(msg.obj), msg.arg1 == 1 ? true : false);
                break;
            case MSG_CLEAR_CACHE:
                handleClearCache(String.valueOf(msg.obj));
                break;
            case MSG_CLEAR_MEMORY_AND_CACHE:
                handleClearMemoryAndCache(String.valueOf(msg.obj), msg.arg1 == 1 ? true : false);
                break;
            case MSG_DO_MASTER_CLEAR:
                handleSecurityCenterDoMasterClear();
                break;
            default:
                break;
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface returns the local object when the service is in the same process, and a
            // proxy otherwise.
            mService = ISecurityInterface.Stub.asInterface(binder);
            CT_Log.logI(TAG + "onServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Because destroy also clears sInstance, the next getInstance builds a new client that
            // binds again. This connection is not unbound here.
            destroy();
            CT_Log.logI(TAG + "onServiceDisconnected()");
        }
    };

    /**
     * Binds at once with the context given to the first getInstance. Later calls to getInstance
     * ignore their context while the instance exists.
     */
    private CT_ClearTaskCilentUtil(Context context) {
        bindService(context);
    }

    /**
     * Class-level synchronization keeps two threads from creating two instances.
     */
    public static synchronized CT_ClearTaskCilentUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CT_ClearTaskCilentUtil(context);
        }

        return sInstance;
    }

    private synchronized boolean getServiceState() {
        return isServiceRegistered;
    }

    public boolean bindService(Context context) {
        CT_Log.logI(TAG + "bindService isServiceRegistered : " + isServiceRegistered
                + "   mService = " + mService);
        // Binding only while the flag is false avoids a second bindService on the same connection.
        if (!getServiceState()) {
            CT_Log.logI(TAG + "will bindService start");
            Intent service = new Intent();
            service.setAction("com.security.callbackfunction.ISecurityInterface");
            // Setting the package makes the intent explicit, which bindService requires from
            // Android 5.0 on; implicit service intents there throw IllegalArgumentException.
            service.setPackage("com.sc.cleantask");
            isServiceRegistered = context.bindService(service, mServiceConnection,
                    Context.BIND_AUTO_CREATE);
            CT_Log.logI(TAG + "will bindService end,bind result = " + isServiceRegistered);
        }

        return isServiceRegistered;
    }

    public void clearCache(Context context, String packageName, boolean isDelayAsyn) {
        bindService(context);
        sendMSG(MSG_CLEAR_CACHE, packageName, isDelayAsyn);
    }

    public void clearMemory(Context context, String packageName, boolean isDelayAsyn) {
        bindService(context);
        sendMSG(MSG_CLEAR_MEMORY, packageName, isDelayAsyn);
    }
    
    public void clearMemoryAndCache(Context context, String packageName, boolean isDelayAsyn) {
        bindService(context);
        sendMSG(MSG_CLEAR_MEMORY_AND_CACHE, packageName, isDelayAsyn);
    }

    /**
     * Only drops references. It does not call unbindService; unBindService does that.
     */
    public void destroy() {
        mService = null;
        sInstance = null;
        isServiceRegistered = false;
    }

    void handleClearCache(String packageName) {
        try {
            if (mService != null) {
                mService.clearCache(packageName);
            }
        } catch (RemoteException e) {
            CT_Log.logI(TAG + "handleClearCache exception : " + e.toString());
        }
    }

    void handleClearMemory(String packageName, boolean delayAsyn) {
        try {
            if (mService != null) {
                mService.clearMemory(packageName, delayAsyn);
            }
        } catch (RemoteException e) {
            CT_Log.logI(TAG + "handleClearMemory exception : " + e.toString());
        }
    }

    void handleClearMemoryAndCache(String packageName, boolean delayAsyn) {
        try {
            if (mService != null) {
                mService.clearMemoryAndCache(packageName, delayAsyn);
            }
        } catch (RemoteException e) {
            CT_Log.logI(TAG + "handleClearMemoryAndCache exception : " + e.toString());
        }
    }

    void handleSecurityCenterDoMasterClear() {
        try {
            if (mService != null) {
                CT_Log.logE(TAG + " hanndleSecurityCenterDoMasterClear()");
                mService.doMasterClear();
            }
        } catch (RemoteException e) {
            CT_Log.logI(TAG + "hanndleSecurityCenterDoMasterClear exception : " + e.toString());
        }
    }

    public void securityCenterDoMasterClear(Context context) {
        bindService(context);
        // For this code the handler ignores both the empty string and the false flag.
        sendMSG(MSG_DO_MASTER_CLEAR, "", false);
    }

    /**
     * Worked case: clearMemory(ctx, "pkg", true) posts what 801, obj "pkg" and arg1 1, which
     * handleClearMemory("pkg", true) receives after 300 ms.
     */
    void sendMSG(int what, String str, boolean delayAnsyn) {
        Message msg = myHandler.obtainMessage();
        msg.what = what;
        msg.obj = str;
        msg.arg1 = delayAnsyn ? 1 : 0;
        CT_Log.logI(TAG + "sendMSG delay 300 ms.");
        myHandler.sendMessageDelayed(msg, 300);
    }

    public void unBindService(Context context) {
        CT_Log.logI(TAG + "unBindService isServiceRegistered : " + isServiceRegistered
                + "   mService = " + mService);
        // The IllegalArgumentException, thrown when this connection is not registered with the
        // given context, is only logged. The flag is cleared in both cases, while mService and
        // sInstance keep their values.
        if (getServiceState()) {
            CT_Log.logI(TAG + "unBindService");
            try {
                context.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                CT_Log.logE(TAG +"bindService "+e.toString());
            }
            
            isServiceRegistered = false;
        }
    }
}
