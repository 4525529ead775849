/*
 * Looks up identity information for phone numbers that have sent SMS but are not in the contacts,
 * and caches icons for them. updateSmsIcon reads the SMS provider and collects distinct
 * non-contact addresses. It sends them comma-joined as the "nums" parameter to the task's host
 * API, then stores each entry of the reply's "data" object in BatchNumberTable. A pass runs in the
 * background from doBatchFetchNumberAsync, or through the periodic scheduler when Wi-Fi is
 * available. isUploading keeps passes from overlapping, and newPicDownloaded reports a finished
 * pass to compareAndSetNewPic.
 */
package com.evrovan.sledog.framework.number;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.sledog.app.phone.PhoneUtil;
import com.evrovan.sledog.app.util.ContactService;
import com.evrovan.sledog.app.util.ThreadingService;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.service.PeriodicalNetworkTaskScheduler;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class NumberIdentityService implements OnNetworkChangedListener, INumberIndentity {

    /**
     * Directory for cached icon files; each file is named by the MD5 encoding of its icon URL, so
     * the same URL always maps to the same file.
     */
    private static final String NUMBER_BATCH_INFO = Path.appendedString(SledogSystem.getCurrent()
            .getDataRootDirectory(), "numberbatchinfo");
    private static final Uri URI_CONVERSATION = Uri.parse("content://sms/");
    private static final String ADDRESS = "address";
    private static final String DATE_DESC = "DATE DESC";

    /**
     * One shared instance, so the same object is passed to cancelBackgroundTask and
     * runBackgroundTask in doBatchFetchNumberAsync.
     */
    Runnable updateSmsTask = new Runnable() {
        public void run() {
            updateSmsIcon();
        }
    };

    private NetworkTaskInfo mTaskInfo;
    private PeriodicalNetworkTaskScheduler mTaskScheduler;
    private BatchNumberTable mBNTable;
    /**
     * Claimed with compareAndSet at the start of updateSmsIcon so only one pass fetches at a time.
     */
    private AtomicBoolean isUploading = new AtomicBoolean(false);
    /**
     * Set after a pass completes without an exception and cleared by compareAndSetNewPic.
     */
    private AtomicBoolean newPicDownloaded = new AtomicBoolean(false);

    public NumberIdentityService(NetworkTaskInfo taskInfo, DB db) {
        mTaskInfo = taskInfo;

        mBNTable = new BatchNumberTable(this, db);
        // The scheduler is only started from onNetworkChanged, using the period and time-keeper
        // key from the task info.
        mTaskScheduler = new PeriodicalNetworkTaskScheduler(new FetchBatchNumberInfoTask(this),
                taskInfo.getPeriodMillis(), taskInfo.getTimeKeeperKey());
    }

    /**
     * Does nothing when no cached file exists for this URL; synchronized together with
     * saveNumberIcon and loadIcon.
     */
    final synchronized void deleteNumberIcon(String iconUrl) {
        if (numberInfoAlreadyExist(iconUrl)) {
            FileUtil.deleteFile(getInfoIconPath(iconUrl));
        }
    }

    /**
     * Returns null on any failure, including URI building. The caller then throws on
     * getJSONObject, and updateSmsIcon's catch absorbs that.
     */
    private JSONObject doFetch(String numbers) {
        URIBuilder uriBuilder = new URIBuilder(mTaskInfo.getHostApi());
        HttpService httpService = SledogSystem.getCurrent().getService(HttpService.class);
        uriBuilder.addParam("nums", numbers);

        JSONObject obj = null;
        try {
            obj = httpService.fetchJsonByGet(uriBuilder.toURI());
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns null on an I/O error or a malformed URL, so callers must check before using the
     * bytes.
     */
    final byte[] downloadBytes(String url) {
        HttpService httpService = SledogSystem.getCurrent().getService(HttpService.class );
        byte[] bytes = null;
        try {
            bytes = httpService.fetchBytesByGet(new URI(url), new PlainCoding());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private String getFetchedNumbers() {
        return getSmsNumber();
    }

    private String getInfoIconPath(String iconurl) {
        return Path.appendedString(NUMBER_BATCH_INFO, MD5Util.md5Encoding(iconurl.getBytes()));
    }

    /**
     * Walks SMS rows newest first and keeps addresses that are non-empty and not in contacts,
     * deduplicated by the raw address before normalization. Example: "123", "123", "456" with 456
     * a contact gives the normalized "123" plus a trailing comma. A null cursor yields an empty
     * string.
     */
    private String getSmsNumber() {
        StringBuilder builder = new StringBuilder();
        Cursor c = getThreadsCursor();
        if (c != null) {
            try {
                c.moveToFirst();
                HashSet<String> set = new HashSet<String>();
                do {
                    // Per-row catch, so one bad row is skipped without ending the loop.
                    try {
                        String number = c.getString(c.getColumnIndexOrThrow(ADDRESS));
                        if (!TextUtils.isEmpty(number) && !ContactService.isInContact(number) && !set.contains(number)) {
                            set.add(number);
                            number = PhoneUtil.getNormalizedNumber(number);
                            builder.append(number).append(",");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                c.close();
            }
        }
        return builder.toString();
    }

    private Cursor getThreadsCursor() {
        Context appContext = SledogSystem.getCurrent().getAppContext();
        ContentResolver resolver = appContext.getContentResolver();
        return resolver.query(URI_CONVERSATION, null, null, null, DATE_DESC);
    }

    private boolean numberInfoAlreadyExist(String iconurl) {
        return FileUtil.isFileExist(getInfoIconPath(iconurl));
    }

    final synchronized void saveNumberIcon(String iconUrl, byte[] icon) {
        FileUtil.createDirs(NUMBER_BATCH_INFO);
        FileUtil.writeBytes(getInfoIconPath(iconUrl), icon);
    }

    /**
     * Each key of the reply's "data" object is taken as a number and its string value as that
     * number's info, written with insertOrUpdate. Any failure ends the pass without setting
     * newPicDownloaded.
     */
    final void updateSmsIcon() {
        try {
            if (isUploading.compareAndSet(false, true)) {
                String numbers = getFetchedNumbers();
                JSONObject obj = doFetch(numbers);
                obj = obj.getJSONObject("data");

                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key != null) {
                        String info = obj.getString(key);
                        mBNTable.insertOrUpdate(key, info);
                    }
                }
            }
            newPicDownloaded.set(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isUploading.set(false);
        }
    }

    /**
     * Returns true at most once per completed pass, because it clears the flag as it reads it.
     */
    public boolean compareAndSetNewPic() {
        return newPicDownloaded.compareAndSet(true, false);
    }

    /**
     * Cancels any pending run of the same Runnable before queuing a new one.
     */
    public void doBatchFetchNumberAsync() {
        ThreadingService.getInst().cancelBackgroundTask(updateSmsTask, null);
        ThreadingService.getInst().runBackgroundTask(updateSmsTask);
    }

    public String getNumberInfo(String number) {
        // A null or empty number returns null without querying the table.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return mBNTable.findInfoByNumber(number);
    }

    /**
     * Synchronized with save and delete, so decoding does not overlap a write or removal of the
     * same file. Returns null when nothing is cached or when BitmapFactory cannot decode the file.
     */
    public synchronized Bitmap loadIcon(String iconUrl) {
        Bitmap bitmap = null;
        String fullpath = getInfoIconPath(iconUrl);
        if (FileUtil.isFileExist(fullpath)) {
            bitmap = BitmapFactory.decodeFile(fullpath);
        }
        return bitmap;
    }

    public void onNetworkChanged(INetworkStatus status) {
        // Fetching is only scheduled when Wi-Fi is available; scheduler exceptions are printed and
        // ignored.
        if (status.wifiAvailable()) {
            try {
                mTaskScheduler.runAsync(status);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
