/*
 * Shows the list of available update packages, starts or stops their download, and tracks its
 * progress. onCreate binds the views, registers a broadcast receiver for decompress, success,
 * failure and progress actions, then checks the network and starts LoadUpdateTask.
 * populateUpdateList builds one item view and one indicator dot per UpdateZip. loadDownloadStates
 * rebuilds per-download states from the stored download records to decide the UpdateState. That
 * state field is read again in onPause and onResume to choose the progress and status shown, and
 * the helper listeners, handlers and callbacks receive this activity to call back into it.
 */
package com.tallalix.freemelite.lockscreen.mood.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.LongSparseArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.download.DownloadManager2;
import com.tallalix.download.model.DownloadInfo;
import com.tallalix.freemelite.lockscreen.mood.Dimens;
import com.tallalix.freemelite.lockscreen.mood.DownloadConstants;
import com.tallalix.freemelite.lockscreen.mood.Layouts;
import com.tallalix.freemelite.lockscreen.mood.Strings;
import com.tallalix.freemelite.lockscreen.mood.ViewIds;
import com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords;
import com.tallalix.freemelite.lockscreen.mood.request.DataRequestManager;
import com.tallalix.freemelite.lockscreen.mood.request.RequestType;
import com.tallalix.freemelite.lockscreen.mood.service.LockscreenService;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.settings.SubscribeSortList;
import com.tallalix.freemelite.lockscreen.mood.utils.FileUtils;
import com.tallalix.freemelite.lockscreen.mood.widget.DownloadController;
import com.tallalix.freemelite.lockscreen.mood.widget.ImageRequest;
import com.tallalix.freemelite.lockscreen.mood.widget.ScreenHorizontalScrollView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateMainActivity extends Activity {
    RelativeLayout noNetworkLayout;
    TextView noNetworkText;
    RelativeLayout updateButtonLayout;
    TextView statusText;
    ProgressBar progressBar;
    ProgressBar loadingBar;
    UpdateZipList zipList;
    /**
     * Maps each download's URL, as returned by DownloadInfo.getUrl, to its local path (destination
     * plus file name); loadDownloadStates fills it for running, pending, successful, failed and
     * paused downloads, and nothing here clears it.
     */
    HashMap<String, String> pathMap = new HashMap<String, String>();
    Handler updateHandler;
    private HandlerThread updateThread;
    private LinearLayout itemContainer;
    private LinearLayout iconStrip;
    private ScreenHorizontalScrollView scrollView;
    private TextView titleText;
    private String sizeFormat;
    private TextView sizeText;
    /**
     * Per download id, a code set in loadDownloadStates: 1 for running or pending, 0 for success,
     * and 5 for failed, paused or not found; isAllDownloadsDone treats only 0 as done.
     */
    private LongSparseArray<Integer> downloadStates;
    /**
     * Sum of package sizes, shown by populateUpdateList in steps of 1024. It is summed from
     * download records in loadDownloadStates, or from the zip sizes in populateUpdateList when it
     * is still zero.
     */
    private long totalSize = 0;
    private UpdateReceiver receiver;
    private IntentFilter receiverFilter;
    DownloadManager2 downloader = DownloadManager2.getInstance(this);
    /**
     * Set when the last network check failed, so that onResume retries checkNetworkAndLoad.
     */
    private boolean showNoNetwork = false;
    boolean needsRefresh = true;
    /**
     * Only loadDownloadStates takes this lock in this class, around its rebuild of state,
     * totalSize and downloadStates.
     */
    private Object lock = new Object();
    List<ImageView> dotViews;
    /**
     * Current phase of the update; written by startDownload, stopDownload and loadDownloadStates,
     * and read by onPause and onResume to pick the progress and status text.
     */
    UpdateState state = UpdateState.IDLE;

    private DownloadController imageLoader;
    private LayoutInflater inflater;

    /**
     * Receives message 1, posted by loadDownloadStates while updating, and message 2, which
     * stopDownload and onPause remove from its queue.
     */
    Handler uiHandler = new UpdateHandler(this);
    private View.OnClickListener clickListener = new UpdateClickListener(this);

    /**
     * Must be matched by the unregisterReceiver call in onDestroy; UpdateReceiver handles all four
     * actions: decompression, download success, download failure and progress updates.
     */
    private void registerUpdateReceiver() {
        receiver = new UpdateReceiver(this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.tallalix.moodlockscreen.action.decompress");
        receiverFilter.addAction("com.tallalix.moodlockscreen.action.download_success");
        receiverFilter.addAction("com.tallalix.moodlockscreen.action.download_failed");
        receiverFilter.addAction("com.tallalix.moodlockscreen.action.update_progress");
        registerReceiver(receiver, receiverFilter);
    }

    /**
     * When online, hides the no-network text, shows the loading spinner and runs LoadUpdateTask.
     * When offline, hides the content and progress, shows the no-network text and sets
     * showNoNetwork so that onResume retries.
     */
    final void checkNetworkAndLoad() {
        if (FileUtils.isNetworkAvailable(this)) {
            showNoNetwork = false;
            noNetworkText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            new LoadUpdateTask(this).execute();
        } else {
            noNetworkLayout.setVisibility(View.INVISIBLE);
            noNetworkText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            showNoNetwork = true;
        }
    }

    /**
     * An empty saved subscription order means no order has been stored yet, so subscription info
     * is requested first; otherwise download details are requested directly. The spinner is shown
     * in both cases.
     */
    final void loadSubscribeInfo() {
        SubscribeSortList list = new SubscribeSortList(getApplicationContext());
        list.loadSortList();
        if (list.getSortItems().size() == 0) {
            DataRequestManager.getInstance().request(RequestType.SUBSCRIBE_INFO, getApplicationContext(),
                    new SubscribeInfoCallback(this));
        } else {
            DataRequestManager.getInstance().request(RequestType.DOWNLOAD_INFO_DETAIL, getApplicationContext(),
                    new DownloadInfoCallback(this));
        }

        loadingBar.setVisibility(View.VISIBLE);
    }

    final int getInitialCount() {
        return 0;
    }

    /**
     * Appends one inflated item and one indicator dot per UpdateZip, in list order, without
     * clearing existing views. Only the first dot stays enabled, marking the first page. Does
     * nothing when the list is null or empty.
     */
    final void populateUpdateList() {
        // True when loadDownloadStates already summed sizes from the download records, so zip
        // sizes are not added again. Example: with totalSize 0 and zip sizes "1000" and "2048",
        // totalSize ends at 3048.
        boolean shouldAddSize = totalSize > 0;

        if (zipList.getZipList() != null && zipList.getZipList().size() > 0) {
            ItemView item = new ItemView(this);
            for (int i = 0; i < zipList.getZipList().size(); i++) {
                View updateView = inflater.inflate(Layouts.updateItem, null);
                item.icon = (ImageView) updateView.findViewById(ViewIds.itemPreview);
                imageLoader.loadImage(
                        item.icon,
                        DownloadConstants.previewPlaceholder,
                        new ImageRequest(zipList.getZipList().get(i).getPreviewUrl(), zipList
                                .getZipList().get(i).getPreviewUrl()));
                item.title = (TextView) updateView.findViewById(ViewIds.itemTitle);
                item.count = (TextView) updateView.findViewById(ViewIds.itemCount);
                item.info = (TextView) updateView.findViewById(ViewIds.itemBrief);

                UpdateZip zip = zipList.getZipList().get(i);
                item.title.setText(zip.getCodeName());
                item.count.setText("(" + zip.getZipCount() + ")");
                item.info.setText(zipList.getZipList().get(i).getBrief());
                itemContainer.addView(updateView);
                // Only the last item, and only when there are at least two, gets a right margin of
                // 15 pixels.
                if (i >= 1) {
                    if (i == zipList.getZipList().size() - 1) {
                        ((LinearLayout.LayoutParams) updateView.getLayoutParams()).rightMargin = 15;
                    }
                }
                if (!shouldAddSize) {
                    // Long.parseLong throws NumberFormatException if a zip size string is null or
                    // not a plain integer.
                    totalSize += Long.parseLong(zipList.getZipList().get(i).getZipSize());
                }

                ImageView dot = new ImageView(this);
                dot.setImageResource(DownloadConstants.indicatorDot);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dotParams.leftMargin = (int) getResources().getDimension(Dimens.indicatorMargin);
                dot.setLayoutParams(dotParams);
                if (i != 0) {
                    dot.setEnabled(false);
                }

                dotViews.add(dot);
                iconStrip.addView(dot);
            }
            itemContainer.requestLayout();

            // set total size info
            if (totalSize != 0) {
                String sizeStr = "";
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                if (totalSize < 1024) {
                    sizeStr += totalSize;
                } else if (totalSize >= 1024 && totalSize < 1024 * 1024) {
                    sizeStr += decimalFormat.format(totalSize * 1.0f / 1024);
                    sizeStr += "K";
                } else if (totalSize >= 1024 * 1024) {
                    sizeStr += decimalFormat.format(totalSize * 1.0f
                            / (1024 * 1024));
                    sizeStr += "M";
                }
                sizeText.setText(String.format(sizeFormat, sizeStr));
            }
        }
    }

    /**
     * Rebuilds downloadStates and totalSize from the download ids stored at DOWNLOADS_URI, looking
     * each id up in DownloadManager2. A missing, failed or paused record clears totalSize and
     * resets the downloads. Otherwise all-successful records give FINISH, and any running or
     * pending record gives UPDATING. The cursor is closed on every path before the state work
     * begins.
     */
    final void loadDownloadStates() {
        downloadStates = new LongSparseArray<>();
        Cursor cursor = getApplicationContext().getContentResolver().query(
                DownloadRecords.DOWNLOADS_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            List<Integer> ids = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The id column is read as an int and widened to long for the array keys and the
                // lookups.
                int id = cursor.getInt(cursor.getColumnIndex("downloadId"));
                ids.add(id);
                cursor.moveToNext();
            }
            cursor.close();
            if (ids.size() > 0) {
                synchronized (lock) {
                    // Starts from IDLE so that only a running or pending record can raise the
                    // state to UPDATING.
                    state = UpdateState.IDLE;
                    long[] idArray = new long[ids.size()];
                    totalSize = 0;
                    boolean hasInvalidRecord = false;
                    for (int i = 0; i < ids.size(); i++) {
                        int id = ids.get(i);
                        idArray[i] = id;
                        DownloadInfo info = downloader.getDownloadInfo(id);
                        if (null != info) {
                            // The download URL is the key into pathMap.
                            String zipId = info.getUrl();
                            String path = info.getDestination() + File.separator
                                    + info.getName();
                            int status = info.getStatus();
                            long size = info.getSize();
                            switch (status) {
                                case DownloadInfo.STATUS_RUNNING:
                                case DownloadInfo.STATUS_PENDING:
                                    downloadStates.put(id, 1);
                                    pathMap.put(zipId, path);
                                    totalSize += size;
                                    state = UpdateState.UPDATING;
                                    break;
                                case DownloadInfo.STATUS_SUCCESS:
                                    downloadStates.put(id, 0);
                                    pathMap.put(zipId, path);
                                    totalSize += size;
                                    break;
                                case DownloadInfo.STATUS_FAILED:
                                case DownloadInfo.STATUS_PAUSED:
                                    pathMap.put(zipId, path);
                                    hasInvalidRecord = true;
                                    downloadStates.put(id, 5);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            hasInvalidRecord = true;
                            downloadStates.put(id, 5);
                        }
                    }

                    // An invalid record overrides both UPDATING and FINISH. The resulting FAILED
                    // state then falls into the default branch below, which resets the downloads
                    // again and leaves the state IDLE.
                    if (hasInvalidRecord) {
                        totalSize = 0;
                        state = UpdateState.FAILED;
                        downloader.resetDownloads();
                    } else {
                        // If no record had a recognised status, downloadStates is empty and counts
                        // as all done, giving FINISH.
                        if (isAllDownloadsDone()) {
                            state = UpdateState.FINISH;
                        }
                    }

                    if (state == UpdateState.UPDATING) {
                        statusText.setText(getString(Strings.statusUpdating));
                        zipList.loadZipList();
                        // Removing any queued message 1 before posting leaves only one copy
                        // pending.
                        uiHandler.removeMessages(1);
                        uiHandler.obtainMessage(1).sendToTarget();
                        // The downloader's progress is cast to int for the bar, dropping any
                        // fraction.
                        int progress = (int) downloader.getProgress();
                        progressBar.setProgress(progress);
                    } else {
                        switch (state) {
                            case FINISH:
                                break;
                            default:
                                downloader.resetDownloads();
                                state = UpdateState.IDLE;
                                break;
                        }
                    }
                }
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true only when every stored value is 0 (success); an empty array also returns true.
     */
    private boolean isAllDownloadsDone() {
        boolean allDownloadsDone = true;
        for (int i = 0; i < downloadStates.size(); i++)
            if (downloadStates.valueAt(i) != 0) {
                allDownloadsDone = false;
                break;
            }
        return allDownloadsDone;
    }

    /**
     * Resets the bar and status, then asks LockscreenService to start downloading: by broadcast if
     * the service is already running, otherwise by starting it with the startDownload extra. The
     * state becomes UPDATING at once, before any download reports progress.
     */
    final void startDownload() {
        progressBar.setProgress(0);
        statusText.setText(getString(Strings.statusUpdating));

        if (FileUtils.isServiceRunning(getApplicationContext(), "com.tallalix.moodlockscreen.service.LockscreenService")) {
            sendBroadcast(new Intent("com.tallalix.moodlockscreen.action.start_download"));
        } else {
            Intent serviceIntent = new Intent(this, LockscreenService.class);
            serviceIntent.setPackage(getPackageName());
            serviceIntent.putExtra("com.tallalix.lockscreen.startDownload", true);
            startService(serviceIntent);
        }

        state = UpdateState.UPDATING;
    }

    /**
     * Drops queued message 2 before broadcasting the stop action, and shows a full bar with the
     * stopped status; the state returns to IDLE.
     */
    final void stopDownload() {
        uiHandler.removeMessages(2);
        statusText.setText(getString(Strings.statusStopped));
        progressBar.setProgress(100);
        sendBroadcast(new Intent("com.tallalix.moodlockscreen.action.stop_download"));
        state = UpdateState.IDLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.updateMain);
        // These views must be bound before checkNetworkAndLoad runs below, because it sets their
        // visibility.
        noNetworkLayout = (RelativeLayout) findViewById(ViewIds.updateContent);
        itemContainer = (LinearLayout) findViewById(ViewIds.itemContainer);
        noNetworkText = (TextView) findViewById(ViewIds.noNetworkText);
        updateButtonLayout = (RelativeLayout) findViewById(ViewIds.updateButton);
        titleText = (TextView) findViewById(ViewIds.titleText);
        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        statusText = (TextView) findViewById(ViewIds.statusText);
        sizeText = (TextView) findViewById(ViewIds.sizeText);
        iconStrip = (LinearLayout) findViewById(ViewIds.indicatorStrip);
        scrollView = (ScreenHorizontalScrollView) findViewById(ViewIds.scrollView);
        loadingBar = (ProgressBar) findViewById(ViewIds.loadingBar);
        titleText.setText(Strings.updateTitle);
        updateButtonLayout.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        noNetworkText.setOnClickListener(clickListener);
        sizeFormat = getString(Strings.sizeFormat);
        downloadStates = new LongSparseArray<>();
        dotViews = new ArrayList<>();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        zipList = new UpdateZipList(getApplicationContext());
        imageLoader = DownloadController.getInstance(this);
        FileUtils.setupTitleBar(this, (RelativeLayout) titleText.getParent());

        registerUpdateReceiver();
        checkNetworkAndLoad();
        scrollView.setPageListener(new ScrollCallback(this));

        // The background HandlerThread and its updateHandler are created last, after loading has
        // started; onDestroy quits the thread.
        updateThread = new HandlerThread("Updating");
        updateThread.start();
        updateHandler = new Handler(updateThread.getLooper());
    }

    /**
     * Undoes onCreate: releases the image loader, unregisters the receiver, sets zipList to null
     * and stops the update thread.
     */
    @Override
    protected void onDestroy() {
        imageLoader.release();
        unregisterReceiver(receiver);
        zipList = null;
        if (updateThread != null)
            updateThread.quit();

        Log.i("jdoe", "isNewAvailable:" + SettingsManager.getInstance().isNewAvailable());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeMessages(2);
        // Leaving the screen after the update has finished closes the activity.
        if (state == UpdateState.FINISH) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While UPDATING, the display is left unchanged. UNZIP shows 95 and FINISH shows 100 with
        // the finished text. Any other state retries loading only if the last network check
        // failed.
        if (state != UpdateState.UPDATING) {
            if (state == UpdateState.UNZIP) {
                progressBar.setProgress(95);
            } else if (state == UpdateState.FINISH) {
                progressBar.setProgress(100);
                statusText.setText(getString(Strings.statusFinished));
            } else if (showNoNetwork) {
                checkNetworkAndLoad();
            }
        }
    }
}
