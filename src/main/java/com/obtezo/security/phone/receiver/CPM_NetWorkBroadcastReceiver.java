/*
 * On each received broadcast, logs the action and asks CPM_TempleDownload to check for an upgrade.
 * The check runs only while the downloader's dods list and the checker's dcovs list are both
 * empty.
 */
package com.obtezo.security.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallalix.sc.call.phone.mark.utils.CPM_TempleDownload;

/**
 * 监听网络状态变化的广播
 */

public class CPM_NetWorkBroadcastReceiver extends BroadcastReceiver {

    private static String tag = "NetBroadcastReceiver";
    private CPM_TempleDownload templeDownloader = null;
    private CPM_TempleDownload upgradeChecker = null;

    /**
     * Both helpers are fetched lazily from CPM_TempleDownload.getInstance() on first use and kept
     * for the life of this receiver instance. The second doCheckUpgrade call runs only if the
     * first one left dods empty. For example, if the first check queues a download into dods, the
     * checker is not asked on this broadcast.
     */
    void checkUpgrade(final Context context, final Intent intent) {
        if (templeDownloader == null) {
            templeDownloader = CPM_TempleDownload.getInstance();
        }
        if (upgradeChecker == null) {
            upgradeChecker = CPM_TempleDownload.getInstance();
        }
        Log.e("TempleDownload", "mTempleDownload.dods.size()=" + templeDownloader.dods.size());
        if (templeDownloader.dods.size() == 0 && upgradeChecker.dcovs.size() == 0) {

            Log.e("TempleDownload", "doCheckUpgrade() -------------");
            templeDownloader.doCheckUpgrade(context, intent);
            if (templeDownloader.dods.size() == 0) {
                upgradeChecker.doCheckUpgrade(context, intent);
            }
        }

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.e("TempleDownload", "**************************" + intent.getAction() + "**************************");
        checkUpgrade(context, intent);
    }
}
