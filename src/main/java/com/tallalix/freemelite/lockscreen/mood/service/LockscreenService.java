/*
 * Runs as a sticky foreground service that listens for screen-off and app broadcasts, checks in
 * the background for lockscreen content updates, downloads the listed zip packages and checks them
 * before handing them on. A start-download intent loads the saved zip list, stores it in
 * updateZipList and calls startDownloads, which queues each zip with DownloadManager2, tracks its
 * id in downloadStates and writes a DownloadRecords row. Download callbacks mark ids as done; once
 * every id is done, the files' MD5 sums are checked and the local paths are submitted through
 * DataRequestManager. The shared updating flag marks an active check or batch: it blocks a second
 * auto-update and tells onDestroy to clean up partial downloads.
 */
package com.tallalix.freemelite.lockscreen.mood.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseIntArray;

import com.tallalix.download.DownloadManager2;
import com.tallalix.download.model.DownloadInfo;
import com.tallalix.download.model.DownloadRequest;
import com.tallalix.download.service.DownloadService;
import com.tallalix.freemelite.lockscreen.mood.DownloadConstants;
import com.tallalix.freemelite.lockscreen.mood.cleanup.LockscreenCleaner;
import com.tallalix.freemelite.lockscreen.mood.request.DataRequestManager;
import com.tallalix.freemelite.lockscreen.mood.request.RequestType;
import com.tallalix.freemelite.lockscreen.mood.request.SubscribeListener;
import com.tallalix.freemelite.lockscreen.mood.request.SubscribeRequest;
import com.tallalix.freemelite.lockscreen.mood.data.DataSettings;
import com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.settings.SortItem;
import com.tallalix.freemelite.lockscreen.mood.settings.SubscribeSortList;
import com.tallalix.freemelite.lockscreen.mood.update.UpdateMainActivity;
import com.tallalix.freemelite.lockscreen.mood.update.UpdateZip;
import com.tallalix.freemelite.lockscreen.mood.update.UpdateZipList;
import com.tallalix.freemelite.lockscreen.mood.utils.FileUtils;
import com.tallalix.freemelite.lockscreen.mood.utils.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LockscreenService extends DownloadService {
    private KeyguardManager keyguardManager;

    private DownloadManager2 downloadManager2;

    private PackageManager packageManager;

    private TelephonyManager telephonyManager;

    PowerManager powerManager;

    private KeyguardManager.KeyguardLock keyguardLock;

    private Handler handler;

    private HashMap<String, String> downloadPaths;

    boolean serviceStarted = true;

    /**
     * Set when an auto-update request or a download batch starts and cleared on failure, reset or
     * cancel; checkAutoUpdate does nothing while it is set.
     */
    boolean updating = false;

    UpdateZipList updateZipList;

    UpdateHelper2 updateHelper = new UpdateHelper2(this);

    /**
     * Maps download id to state: 1 when queued, 0 once handled as finished, 5 when added as
     * failed; any nonzero value keeps the batch from counting as complete.
     */
    private SparseIntArray downloadStates = new SparseIntArray();

    /**
     * Cleared at the start of each check and set after a batch passes verification, true only when
     * the update mode is 0.
     */
    boolean autoUpdateEnabled = false;

    boolean downloadRequested = false;

    boolean startRequested = false;

    boolean pendingCheck = false;

    /**
     * Time of the last progress broadcast; reset to 0 when a batch completes so the next batch's
     * first progress event is always sent.
     */
    private long lastProgressTime = 0;

    /**
     * Kept so cancelDownloads can detach its listener and cancel it.
     */
    private SubscribeRequest subscribeRequest = null;

    /**
     * Stops actionReceiver from being registered again on repeated onStartCommand calls.
     */
    private boolean receiverRegistered = false;

    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    // run the service in the foreground to keep it alive
    private void resumePendingDownloads() {
        final Notification notification = new Notification();
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, LockscreenService.class), 0);
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;

        notification.contentIntent = contentIntent;
        // Notification id 2 keeps the service in the foreground; onDestroy removes it with
        // stopForeground(true).
        startForeground(2, notification);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("LockscreenService", "service onCreate");
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        packageManager = getPackageManager();

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        PhoneStateListener phoneCallListener = new PhoneStateCallback(this);
        // Call-state changes go to PhoneStateCallback, which is given this service.
        telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        SettingsManager.init(getApplicationContext());
        keyguardLock = keyguardManager.newKeyguardLock("mood_lockscreen");
        // Handler messages are processed by HandlerCallback, which is given this service.
        handler = new Handler(new HandlerCallback(this));
        updateZipList = new UpdateZipList(getApplicationContext());
        // Enters the foreground before the download manager is set up, so downloads run in a
        // foreground service.
        resumePendingDownloads();
        initDownloadManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(actionReceiver);
        // If the service dies during a check or batch, LockscreenCleaner removes the partial
        // downloads.
        if (updating) {
            LockscreenCleaner cleaner = new LockscreenCleaner();
            cleaner.cleanDownloads(getApplicationContext());

        }
        stopForeground(true);
        Log.i("LockscreenService", "service onDestroy");
        receiverRegistered = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LockscreenService", "service onStartCommand");
        serviceStarted = true;
        if (!receiverRegistered) {
            registerActionReceiver();
        }
        // The intent is null when the system restarts the sticky service, so a restart never
        // starts a download by itself.
        if (intent != null && intent.getBooleanExtra("com.tallalix.lockscreen.startDownload", false)) {
            startRequested = false;
            updating = true;
            // a download was requested, prepare the download requests from the saved list
            final UpdateZipList list = new UpdateZipList(getApplicationContext());
            // The list is read from storage rather than from memory; prepareDownloadData saves it
            // into the service's own updateZipList, which startDownloads then iterates.
            list.loadZipList();
            prepareDownloadData(list.getZipList());

        }
        receiverRegistered = true;
        // START_STICKY makes the system recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    private void prepareDownloadData(List<UpdateZip> zipList) {
        Log.i("lsdev", "prepareDownloadData,count:" + zipList.size());
        updateZipList.saveZipList(zipList);
        startDownloads();
    }

    private void registerActionReceiver() {
        final IntentFilter filter = new IntentFilter();
        // High priority puts this receiver ahead of lower-priority receivers for ordered
        // broadcasts of these actions.
        filter.setPriority(1000);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.tallalix.moodlockscreen.action.stop_service");
        filter.addAction("com.tallalix.checkUpdate");
        filter.addAction("com.tallalix.moodlockscreen.action.start_download");
        filter.addAction("com.tallalix.moodlockscreen.action.stop_download");
        filter.addAction("com.tallalix.moodlockscreen.action.releaselockscreen");
        registerReceiver(actionReceiver, filter);
    }

    private void initDownloadManager() {
        downloadManager2 = DownloadManager2.getInstance(this);
        Intent settingsIntent = new Intent();
        settingsIntent.setClass(getApplicationContext(), UpdateMainActivity.class);
        // The two flags are distinct bits, so adding them equals OR-ing them; the notification
        // opens UpdateMainActivity on top of its task.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, settingsIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        downloadManager2.setContentIntent(pendingIntent);
        downloadManager2.setConfig(DownloadConstants.DOWNLOAD_CONFIG);
        downloadManager2.setNotificationEnabled(true);
    }

    /**
     * Returns the stored daily allowance, reset to 3 and saved when the last check fell on a
     * different day of the year; for example, a stored 0 from a check yesterday becomes 3.
     */
    private int getRemainingBackgroundChecks() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        int remainingChecks = settingsManager.getBackgroundRemain();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        int dayNow = today.get(Calendar.DAY_OF_YEAR);
        today.setTimeInMillis(settingsManager.getLastCheckTime());
        if (today.get(Calendar.DAY_OF_YEAR) != dayNow) {
            remainingChecks = 3;
            settingsManager.setBackgroundRemain(remainingChecks);
        }
        Log.i("LockscreenService", "check background remain:" + remainingChecks);
        return remainingChecks;
    }

    /**
     * Called from onDownloadPaused while updating. With ids 7 and 8 both at 1, the call for 7
     * finds 8 still pending and returns; the call for 8 finds all zero and starts verification.
     */
    private void handleDownloadFinished(DownloadInfo downloadInfo) {
        downloadStates.put(downloadInfo.getId(), 0);
        boolean downloadFinished = true;
        for (int i = 0; i < downloadStates.size(); i++) {
            // any pending download should set the downloadFinished to false
            if (downloadStates.valueAt(i) != 0) {
                downloadFinished = false;
                break;
            }
        }
        if (downloadFinished) {
            SettingsManager settings = SettingsManager.getInstance();
            settings.setDownloading(false);
            lastProgressTime = 0;
            Log.i("LockscreenService", "download finish");
            boolean fileValid = verifyDownloadedFiles();
            if (fileValid) {
                int updateMode = DataSettings.getUpdateMode(getApplicationContext());
                autoUpdateEnabled = updateMode == 0;
                // Sends the URL-to-path map for the whole batch; the request is kept so
                // cancelDownloads can stop it.
                subscribeRequest = DataRequestManager.getInstance().submitDownloads(downloadPaths, getApplicationContext(),
                        new SubscribeInfoCallback(this));
                // Finished entries are cleared only after the files pass verification.
                downloadManager2.clearCompleted();
            } else {
                // Clears updating so a later check can run; the downloading setting was already
                // cleared above, and the failure is broadcast with reason 3.
                updating = false;
                Intent failedIntent = new Intent("com.tallalix.moodlockscreen.action.download_failed");
                failedIntent.putExtra("download_fail_reason", 3);
                sendBroadcast(failedIntent);
            }
        }
    }

    /**
     * Runs a background update only when checks remain today, the last check was at least
     * 14,400,000 ms ago, no update is running and the plan allows it. For example, with 2 checks
     * left and a last check 3 hours ago, 10,800,000 < 14,400,000, so it returns.
     */
    final void checkAutoUpdate() {
        autoUpdateEnabled = false;
        int remainingChecks = getRemainingBackgroundChecks();
        SettingsManager settings = SettingsManager.getInstance();
        long lastCheckTime = settings.getLastCheckTime();
        // at most one check every four hours
        if (remainingChecks <= 0 || ((new Date().getTime() - lastCheckTime) < 14400000L)) {
            return;
        }
        Log.i("LockscreenService", "Auto update is under excuting.");
        if (updating) {
            Log.i("LockscreenService", "is already updating");
            return;
        }
        int plan = settings.getUpdatePlan();
        // Plan 0 turns updates off, 1 needs a connected Wi-Fi network, any other value accepts any
        // network.
        if (plan == 0) {
            Log.i("LockscreenService", "UPDATE_PLAN_CLOSE");
            return;
        } else if (plan == 1) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isAvailable = networkInfo != null && networkInfo.isAvailable();
            if (isAvailable && networkInfo.isConnected()) {
                Log.i("LockscreenService", "UPDATE_PLAN_ONLY_WIFI,start update");
                // The check time and the reduced count are saved before the request is sent, so a
                // failed request still uses up one check.
                settings.setLastCheckTime(new Date());
                updating = true;
                settings.setBackgroundRemain(remainingChecks - 1);
                DataRequestManager.getInstance().request(RequestType.SUBSCRIBE_INFO, getApplicationContext(),
                        new SubscribeResultCallback(this));
            } else {
                Log.i("LockscreenService", "UPDATE_PLAN_ONLY_WIFI,not wifi mode");
            }
        } else {
            if (FileUtils.isNetworkAvailable(getApplicationContext())) {
                Log.i("LockscreenService", "UPDATE_PLAN_ALWAYS,start update");
                updating = true;
                settings.setLastCheckTime(new Date());
                settings.setBackgroundRemain(remainingChecks - 1);
                DataRequestManager.getInstance().request(RequestType.SUBSCRIBE_INFO, getApplicationContext(),
                        new SubscribeResultCallback(this));
            } else {
                Log.i("LockscreenService", "UPDATE_PLAN_ALWAYS,network failed");
            }
        }
    }

    /**
     * Puts every known id back to 1 so the batch can never count as complete, then clears the
     * downloading setting and updating; onDownloadPaused ignores later callbacks once updating is
     * false.
     */
    private void resetDownloadStates() {
        if (downloadStates.size() > 0) {
            int[] downloadIds = new int[downloadStates.size()];
            int i;
            for (i = 0; i < downloadStates.size(); i++) {
                downloadIds[i] = downloadStates.keyAt(i);
                downloadStates.put(downloadIds[i], 1);
            }
        }
        SettingsManager.getInstance().setDownloading(false);
        updating = false;
    }

    private void startDownloads() {
        // Each batch starts clean: the Cache dir, every DownloadRecords row, the path map and the
        // state map are all cleared before queuing.
        FileUtils.clearDir(getApplicationContext(), "Cache", false);
        final ContentResolver resolver = getApplicationContext().getContentResolver();
        downloadPaths = new HashMap<>();
        resolver.delete(DownloadRecords.DOWNLOADS_URI, null, null);
        downloadStates = new SparseIntArray();
        FileUtils.prepareDirs(getApplicationContext());
        for (int i = 0; i < updateZipList.getZipList().size(); i++) {
            String filepath = FileUtils.getDirPath(getApplicationContext(), "Cache");
            // If the cache dir is unavailable, reason 2 is broadcast and the loop stops; zips
            // already queued stay queued.
            if (filepath == null) {
                Intent failedIntent = new Intent("com.tallalix.moodlockscreen.action.download_failed");
                failedIntent.putExtra("download_fail_reason", 2);
                sendBroadcast(failedIntent);
                break;
            }
            UpdateZip updateZip = updateZipList.getZipList().get(i);
            String zipFilename = FileUtils.toDownloadUrl(updateZip.getZipUrl());
            // The substring starts at the last "/", so the slash is kept: a URL ending in "/a.zip"
            // gives "/a.zip".
            String savedFileName = updateZip.getZipUrl()
                    .substring(updateZip.getZipUrl().lastIndexOf("/"));
            String filename = filepath + File.separator + savedFileName;
            // Keyed by the converted URL, while the DownloadRecords row below stores the raw zip
            // URL.
            downloadPaths.put(zipFilename, filename);
            DownloadRequest downloadRequest = new DownloadRequest(zipFilename);
            Log.i("LockscreenService", "prepareDownload url:" + zipFilename);

            String cachePath = ".MoodLockScreen" + File.separator + "Cache";
            downloadRequest.setSavePath(filepath);
            downloadRequest.setFileName(savedFileName);
            downloadRequest.setTotalBytes(Long.valueOf(updateZipList.getZipList().get(i).getZipSize()));
            final Integer downloadId = downloadManager2.enqueue(downloadRequest).getId();

            // Each queued id starts at 1 (pending) until its finish callback sets it to 0.
            downloadStates.put(downloadId, 1);
            ContentValues values = new ContentValues();
            values.put("downloadId", downloadId);
            values.put("url", updateZipList.getZipList().get(i).getZipUrl());
            resolver.insert(DownloadRecords.DOWNLOADS_URI, values);
        }
        // The downloading setting is set only for a non-empty list, but updating is set either
        // way.
        if (updateZipList.getZipList().size() > 0) {
            SettingsManager.getInstance().setDownloading(true);
        }
        updating = true;
    }

    final void cancelDownloads() {
        updating = false;

        if (subscribeRequest != null) {
            // The listener is removed before cancelling so the cancelled request cannot call back
            // into this service.
            subscribeRequest.setListener((SubscribeListener) null);
            subscribeRequest.cancel(true);
            subscribeRequest = null;
        }

        // clear downloading if needed
        SettingsManager settings = SettingsManager.getInstance();
        boolean isUpdateStopped = settings.isUpdateStopped();
        // Active downloads are cancelled and their records deleted only when the settings say the
        // update was stopped; the cache dir is cleared in every case.
        if (isUpdateStopped) {
            int[] downloadIds = new int[downloadStates.size()];
            int i;

            ContentResolver resolver = getApplicationContext().getContentResolver();
            for (i = 0; i < downloadStates.size(); i++) {
                downloadIds[i] = downloadStates.keyAt(i);
            }
            downloadManager2.cancelAll();
            if (downloadStates.size() > 0) {
                resolver.delete(DownloadRecords.DOWNLOADS_URI, null, null);
            }
        }
        FileUtils.clearDir(getApplicationContext(), "Cache", false);
    }

    @Override
    protected void onDownloadAdded(DownloadInfo downloadInfo) {
        Log.i("LockscreenService", "STATUS_FAILED");
        downloadStates.put(downloadInfo.getId(), 5);
        resetDownloadStates();
        Intent failedIntent = new Intent("com.tallalix.moodlockscreen.action.download_failed");
        failedIntent.putExtra("download_fail_reason", 5);
        sendBroadcast(failedIntent);
    }

    @Override
    protected void onDownloadPaused(DownloadInfo downloadInfo) {
        // Callbacks after a reset or cancel are ignored because updating is false by then.
        if (updating) {
            handleDownloadFinished(downloadInfo);
        }
    }

    @Override
    protected void onDownloadFinished(DownloadInfo downloadUpdate) {
        // notify update progress, but limit the notification interval to 200ms
        long currentTime = System.currentTimeMillis();
        // Sends at most one progress broadcast per 200 ms: with the last one at 900, a call at
        // 1000 sends nothing (100) and a call at 1150 sends one (250).
        if (currentTime - lastProgressTime > 200) {
            Intent progressIntent = new Intent("com.tallalix.moodlockscreen.action.update_progress");
            sendBroadcast(progressIntent);
            lastProgressTime = currentTime;
        }
    }

    private boolean verifyDownloadedFiles() {
        // An empty zip list or path map counts as failure, so an empty batch is never submitted.
        if (updateZipList == null || updateZipList.getZipList() == null || updateZipList.getZipList().isEmpty()
                || downloadPaths == null || downloadPaths.isEmpty()) {
            return false;
        }

        // Every zip needs an MD5, and its downloaded file's MD5 must match exactly; a missing
        // value, a mismatch or a read error fails the whole batch.
        for (int i = 0; i < updateZipList.getZipList().size(); i++) {
            if (updateZipList.getZipList().get(i).getZipMd5() == null) {
                return false;
            }
            String zipFilename = FileUtils.toDownloadUrl(updateZipList.getZipList().get(i).getZipUrl());
            try {
                String md5Value = Md5Utils.getFileMd5(new File(downloadPaths.get(zipFilename)));
                if (!updateZipList.getZipList().get(i).getZipMd5().equals(md5Value)) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Turns each zip of the current list into a SortItem with its name, code, version and URL, and
     * passes the list to SubscribeSortList.updateVersions.
     */
    final void saveSubscribeInfo() {
        List<SortItem> updateList = new ArrayList<SortItem>();
        for (UpdateZip updateZip : updateZipList.getZipList()) {
            SortItem item = new SortItem();
            item.setName(updateZip.getName());
            item.setCode(updateZip.getCode());
            item.setVersion(updateZip.getVersion());
            item.setDownloadUrl(updateZip.getZipUrl());
            updateList.add(item);
        }
        SubscribeSortList savedList = new SubscribeSortList(getApplicationContext());
        savedList.updateVersions(updateList);
    }
}
