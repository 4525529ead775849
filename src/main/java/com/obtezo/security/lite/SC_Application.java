/*
 * Starts the app's background services and sets a StrictMode policy as each process of the app is
 * created. onCreate finds its own process name through getProcessName. Only the two service
 * processes start SC_SecurityService and KedouSecurityService and initialise HMTManager, while
 * every process gets the StrictMode policy.
 */
package com.obtezo.security.lite;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import com.tallalix.sc.common.logs.SC_Log;
import com.evrovan.hmt.sdk.manager.HMTManager;

import java.util.Iterator;
import java.util.List;

public class SC_Application extends Application {

    /**
     * Scans the running app processes for the entry whose pid matches and returns its name.
     * Returns null when the system gives no list or nothing matches, so both of onCreate's name
     * comparisons are then false.
     */
    public String getProcessName(Context context, int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        if (l == null) {
            return processName;
        }
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            if (info.pid == pid) {
                processName = info.processName;
                return processName;
            }
        }
        return processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SC_Log.logII("!BuildConfig.DEBUG = true,pid = " + android.os.Process.myPid());
        String pName = getProcessName(this, android.os.Process.myPid());

        // Application.onCreate runs once in every process of the app, so the service start and the
        // HMTManager setup are limited to the two service processes.
        if (getResources().getString(AppResources.StringRes.sc_service_reciver_process_name).equals(pName)
                || getResources().getString(AppResources.StringRes.sc_service_process_name).equals(pName)) {
            startService(new Intent(getApplicationContext(), SC_SecurityService.class));
            startService(new Intent(getApplicationContext(), com.obtezo.security.base.KedouSecurityService.class));
            HMTManager.getInstance().init(getApplicationContext());
        }

        // This sits outside the process check, so every process logs and then ends itself when a
        // leaked SQLite cursor or database is detected.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
    }
}
