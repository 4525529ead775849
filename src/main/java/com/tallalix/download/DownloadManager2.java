package com.tallalix.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tallalix.download.db.DownloadDBManager;
import com.tallalix.download.model.DownloadInfo;
import com.tallalix.download.model.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Fetches files over HTTP on worker threads, keeps each download's state in the download
 * database and reports progress, success and failure to its listener on the main thread.
 */
public class DownloadManager2 {
    /** The events a download reports. */
    public interface DownloadListener {
        void onDownloadProgress(DownloadInfo info);

        void onDownloadSuccess(DownloadInfo info);

        void onDownloadFailed(DownloadInfo info);
    }

    private static DownloadManager2 instance;

    private final Context context;
    private final DownloadDBManager db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Futures by download id, only for downloads started and not yet ended.
     */
    private final Map<Integer, Future<?>> running = new HashMap<>();
    /**
     * One download at a time until setConfig changes it.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private DownloadListener listener;
    private PendingIntent contentIntent;
    private boolean notificationEnabled;

    private DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
        this.db = new DownloadDBManager(this.context);
    }

    public static synchronized DownloadManager2 getInstance(Context context) {
        // An activity's field initialiser asks before the activity has its base context: it gets
        // the manager that the application set up.
        boolean attached = !(context instanceof android.content.ContextWrapper)
                || ((android.content.ContextWrapper) context).getBaseContext() != null;
        if (instance == null || (attached && instance.context != context.getApplicationContext())) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    /** The number of downloads that run at the same time. */
    public synchronized void setConfig(int parallelDownloads) {
        // shutdown lets the old pool finish what it already has; only later downloads use the new
        // size.
        executor.shutdown();
        // Values below 1 become 1.
        executor = Executors.newFixedThreadPool(Math.max(1, parallelDownloads));
    }

    public void setNotificationEnabled(boolean enabled) {
        this.notificationEnabled = enabled;
    }

    public synchronized DownloadInfo enqueue(DownloadRequest request) {
        DownloadInfo info = new DownloadInfo();
        // The id is one above the highest stored, from 1: stored 1, 2 and 5 give 6.
        int id = 1;
        for (DownloadInfo d : db.getAllDownloadInfo()) {
            id = Math.max(id, d.getId() + 1);
        }
        info.setId(id);
        info.setUrl(request.getUrl());
        info.setDestination(request.getSavePath());
        info.setName(request.getFileName());
        info.setSize(request.getTotalBytes());
        info.setStatus(DownloadInfo.STATUS_PENDING);
        info.setStartTime(new Date());
        // Stored before the start, so the worker's first update finds the row.
        db.insert(info);
        start(info);
        return info;
    }

    public DownloadInfo getDownloadInfo(int id) {
        return db.getDownloadInfo(id);
    }

    public List<DownloadInfo> getAllDownloads() {
        return db.getAllDownloadInfo();
    }

    public synchronized void resumeDownload(int id) {
        DownloadInfo info = db.getDownloadInfo(id);
        // A download that is already running is not started a second time.
        if (info != null && !running.containsKey(id)) {
            start(info);
        }
    }

    /** Percent of all bytes of the known downloads that have arrived. */
    public float getProgress() {
        long total = 0, done = 0;
        for (DownloadInfo info : db.getAllDownloadInfo()) {
            total += info.getSize();
            done += info.getDownloadedSize();
        }
        // Sizes 100 and 300 with 200 arrived give 50%; the cap covers more arriving than a size
        // said, and no known size gives 0.
        return total > 0 ? Math.min(100f, done * 100f / total) : 0f;
    }

    /** Forgets the finished downloads. */
    public void clearCompleted() {
        for (DownloadInfo info : db.getAllDownloadInfo()) {
            if (info.getStatus() == DownloadInfo.STATUS_SUCCESS) {
                db.delete(info.getId());
            }
        }
    }

    /** Stops every download and forgets them all. */
    public synchronized void cancelAll() {
        for (Future<?> f : running.values()) {
            // cancel(true) interrupts the worker, which then returns without marking the download
            // failed.
            f.cancel(true);
        }
        running.clear();
        db.clear();
        cancelNotification();
    }

    public void resetDownloads() {
        cancelAll();
    }

    private void start(DownloadInfo info) {
        // Callers hold the lock (enqueue, resumeDownload), which guards running.
        running.put(info.getId(), executor.submit(() -> download(info)));
    }

    private void download(DownloadInfo info) {
        info.setStatus(DownloadInfo.STATUS_RUNNING);
        db.update(info);
        HttpURLConnection conn = null;
        try {
            // The destination is a directory; the file inside it takes the download's name.
            File dir = new File(info.getDestination());
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Only 200 counts; any other code, 206 included, fails the download.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            // The server's length replaces the requested size only when it is known; it is -1 when
            // not.
            if (conn.getContentLengthLong() > 0) {
                info.setSize(conn.getContentLengthLong());
            }
            long done = 0;
            try (InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(new File(dir, info.getName()))) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Checked once per buffer, so a cancel takes effect after at most one read.
                    if (Thread.currentThread().isInterrupted()) {
                        // An interrupted download keeps status RUNNING; finally still removes it
                        // from running.
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    info.setDownloadedSize(done);
                    // The database is written and the listener told for every buffer, up to 8 KB
                    // each.
                    db.update(info);
                    report(info, 0);
                }
            }
            info.setStatus(DownloadInfo.STATUS_SUCCESS);
            db.update(info);
            report(info, 1);
        } catch (Exception e) {
            // An interrupt that surfaces as an exception counts as a cancel, not a failure.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            info.setStatus(DownloadInfo.STATUS_FAILED);
            db.update(info);
            report(info, 2);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // running is guarded by this, as in start and cancelAll.
            synchronized (this) {
                running.remove(info.getId());
            }
        }
    }

    private void report(DownloadInfo info, int event) {
        // The listener and notification run on the main thread, with the same info object the
        // worker goes on changing.
        mainHandler.post(() -> {
            showNotification(event);
            if (listener == null) {
                return;
            }
            // Event 0 is progress, 1 success, anything else failure.
            if (event == 0) {
                listener.onDownloadProgress(info);
            } else if (event == 1) {
                listener.onDownloadSuccess(info);
            } else {
                listener.onDownloadFailed(info);
            }
        });
    }

    private void showNotification(int event) {
        if (!notificationEnabled) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // IMPORTANCE_LOW keeps the frequent progress updates silent.
        nm.createNotificationChannel(new NotificationChannel("download", "download", NotificationManager.IMPORTANCE_LOW));
        // The percent is over all known downloads, not just this one.
        int progress = (int) getProgress();
        Notification.Builder b = new Notification.Builder(context, "download")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setContentIntent(contentIntent);
        // On success or failure the bar goes and the text is "100%" or "!".
        if (event != 0) {
            b.setSmallIcon(android.R.drawable.stat_sys_download_done).setProgress(0, 0, false)
                    .setContentText(event == 1 ? "100%" : "!");
        }
        // One id for all downloads, so each event replaces the last notice.
        nm.notify(R_NOTIFICATION_ID, b.build());
    }

    private void cancelNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R_NOTIFICATION_ID);
    }

    private static final int R_NOTIFICATION_ID = 0x646c;
}
