/*
 * Collects event records as JSON strings and appends them, on a background handler thread, to a
 * per-device file on external storage. A lazily created singleton owns that thread, and
 * getInstance must run first, since it stores the application context, checks whether the CALCDATA
 * package is installed and deletes a legacy directory. The setBuryAcId methods build JSON only
 * when that package was found and pass it to sendMsg; the handler then calls writeFile, which
 * picks or creates the file, and writeCountlyToSdcard appends through a memory-mapped region,
 * adding a device-info line first when the file is new. A separate delayed message kills the
 * current process unless it is cancelled first.
 */
package com.tallalix.sc.common.buried.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.tallalix.sc.common.logs.BS_Log;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BS_WriteToSdcard {
    private String version = null;
    private Context mCtx = null;
    private MyHandler mHandler = null;
    /**
     * Message codes dispatched by MyHandler; a write and a kill share one queue, so they run in
     * the order they become due.
     */
    private final int MSG_WRITE_JSON = 50;
    private final int MSG_EXIT_SECURITY_CENTER = 51;
    private String xm = "001002";
    /**
     * The value -1 means no caller has claimed it yet; isHashCodeOK stores the first value it
     * sees.
     */
    private int HASHCODE = -1;

    /**
     * Set once by isHasCalData during the first getInstance; when false, every setBuryAcId method
     * builds and sends nothing.
     */
    private boolean hasCalDataPN = false;
    private String CALCDATA = "com.tallalix.statisticaldata";
    /**
     * Evaluated when the singleton is constructed, so it reflects the external storage path at
     * that moment.
     */
    private String OldPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.security/User_improvement/businessCode";

    /**
     * The HandlerThread is started here and never quit, so its looper handles every write and kill
     * message one at a time, in arrival order.
     */
    private BS_WriteToSdcard() {
        HandlerThread mHandlerThread = new HandlerThread(" [buried] ", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new MyHandler(mHandlerThread.getLooper());
    }

    /**
     * Removes only plain files directly inside OldPath before deleting the directory itself;
     * File.delete fails on a non-empty directory, so the directory stays if it holds
     * subdirectories.
     */
    private void deleteOldDir() {
        BS_Log.logI("delete old file2 " + OldPath);
        File dir = new File(OldPath);
        if(dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if(files != null) {
                BS_Log.logI("delete old file2 ");
                for (File file : files) {
                    if(!file.isDirectory()) {
                        file.delete();
                        BS_Log.logI("delete old file3 ");
                    }
                }
            }
            dir.delete();
        }
    }

    /**
     * Free space on external storage; on API 18 and up it is read directly, below that it is
     * blocks times block size in long arithmetic, e.g. 1000 blocks of 4096 bytes give 4,096,000.
     */
    private long getAvailableBytesByPath() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytes = 0;
        if (Build.VERSION.SDK_INT >= 18) {
            bytes = stat.getAvailableBytes();
        } else {
            @SuppressWarnings("deprecation") long availableBlocks = stat.getAvailableBlocks();
            @SuppressWarnings("deprecation") long blockByteSize = stat.getBlockSize();
            bytes = availableBlocks * blockByteSize;
        }
        return bytes;
    }

    /**
     * Only the first call, while mCtx is still null, stores a context and runs the setup; later
     * calls ignore their argument. The holder class creates the instance, and so starts the
     * thread, on first access.
     */
    public static BS_WriteToSdcard getInstance(Context context) {

        if (null == BS_WriteToSdcardHolder.bs_writeSd.mCtx) {
            BS_WriteToSdcardHolder.bs_writeSd.mCtx = context.getApplicationContext();
            BS_WriteToSdcardHolder.bs_writeSd.isHasCalData();
            BS_WriteToSdcardHolder.bs_writeSd.deleteOldDir();
        }

        return BS_WriteToSdcardHolder.bs_writeSd;
    }

    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WRITE_JSON:
                    // String.valueOf turns a null obj into the text "null", which is then written
                    // like any other record.
                    String json = String.valueOf(msg.obj);
                    BS_Log.logI(Thread.currentThread().toString() + " write:" + json);
                    writeFile(json);
                    break;
                case MSG_EXIT_SECURITY_CENTER:
                    BS_Log.logII("It's my kill security center 4. pid = " + android.os.Process.myPid());
                    // Ends the whole process, so any write messages still queued behind this one
                    // are lost.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
            }
        }
    }

    private static class BS_WriteToSdcardHolder {
        private static BS_WriteToSdcard bs_writeSd = new BS_WriteToSdcard();
    }


    /**
     * getPackageInfo throws NameNotFoundException when CALCDATA is not installed, leaving pinfo
     * null and the flag false; the flag is only ever set to true.
     */
    private void isHasCalData() {
        PackageInfo pinfo = null;

        try {
            pinfo = mCtx.getPackageManager().getPackageInfo(CALCDATA, 0);
        } catch (PackageManager.NameNotFoundException e) {
            BS_Log.logE("isHasCalData e=" + e.toString());
        }

        if (pinfo != null && !TextUtils.isEmpty(pinfo.packageName)) {
            BS_Log.logI("isHasCalData packageName=" + pinfo.packageName);
            hasCalDataPN = true;
        }
        BS_Log.logI("isHasCalData =" + hasCalDataPN);

        return;
    }

    /**
     * Schedules the kill 1000 ms ahead only if isHashCodeOK accepts the value, e.g. with HASHCODE
     * at -1 a call with 42 claims 42 and schedules; each accepted call queues one more message.
     */
    public void DelayKillSecurityCenterAdd(int hashcode) {
        BS_Log.logII("DelayKillSecurityCenterAdd  1. pid = " + android.os.Process.myPid()
            + ", HASHCODE = " + HASHCODE + ", hasCode = " + hashcode);
        if (isHashCodeOK(hashcode)) {
            BS_Log.logII("DelayKillSecurityCenterAdd  2. pid = " + android.os.Process.myPid()
                + ", HASHCODE = " + HASHCODE + ", hasCode = " + hashcode);
            mHandler.sendEmptyMessageDelayed(MSG_EXIT_SECURITY_CENTER, 1000);
        }
    }

    /**
     * Overwrites HASHCODE with the given value without checking it, then cancels every pending
     * kill message, whoever queued it.
     */
    public void DelayKillSecurityCenterRemove(int hashcode) {
        BS_Log.logII("DelayKillSecurityCenterRemove3. pid = " + android.os.Process.myPid()
            + ", HASHCODE = " + HASHCODE + ", hasCode = " + hashcode);
        HASHCODE = hashcode;
        mHandler.removeMessages(MSG_EXIT_SECURITY_CENTER);
    }

    /**
     * Fills a BS_CP from BS_CPUtils, taking three values from a map under the keys "imei", "imsi"
     * and "mac", and serialises it with Gson; the uuid uses mCtx rather than the context argument.
     */
    public String assignmentCP(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        BS_CPUtils cpUtil = BS_CPUtils.getInstance();
        BS_CP mCp = new BS_CP();

        mCp.setAND(cpUtil.getAND());
        map = cpUtil.getMacIMEI(context);
        BS_Log.logI("map=" + map);
        mCp.setIE(map.get("imei"));
        mCp.setIS(map.get("imsi"));
        mCp.setMac(map.get("mac"));
        mCp.setLbs(cpUtil.getLBS(context));
        mCp.setLCD(cpUtil.getLCD(context));
        mCp.setMD(cpUtil.getMD());
        mCp.setMF(cpUtil.getMF());
        mCp.setNet_t(cpUtil.getCurrentNetType(context));
        mCp.setPT(cpUtil.getPT());
        mCp.setRAM(cpUtil.getRAM(context));
        mCp.setROM(cpUtil.getROM());
        mCp.setUuid(cpUtil.getDeviceUUID(mCtx));

        Gson gson = new Gson();
        String jsonStr = gson.toJson(mCp);

        BS_Log.logI("cp->jsonStr=" + jsonStr);
        return jsonStr;
    }

    /**
     * Returns true only when a new file was created; null arguments, an existing file or an
     * IOException all give false.
     */
    public boolean createFile(File file, String fileName) {
        boolean ret = false;
        if (null == file || null == fileName) {
            return false;
        }
        try {
            File tmpfile = new File(file, fileName);
            ret = tmpfile.createNewFile();
            BS_Log.logI(" create file create=" + ret + ",file = " + file);
        } catch (IOException e) {
            BS_Log.logE(" writeFile false->err:" + e.toString());
        }
        return ret;
    }

    /**
     * Fourteen digits, year through second, with no separators, in the default time zone; a new
     * formatter per call means no SimpleDateFormat instance is shared between threads.
     */
    public String formatTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String d = dataFormat.format(new Date(time));

        return d;
    }

    /**
     * Cached after the first call as versionName, underscore, versionCode, e.g. name "2.1" and
     * code 21 give "2.1_21".
     */
    public String getVersionNumber() {
        if (null == version) {
            PackageManager manager = mCtx.getPackageManager();
            PackageInfo info = null;

            try {
                info = manager.getPackageInfo(mCtx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            version = info.versionName + "_" + info.versionCode;
            BS_Log.logI("versionname=" + version);
            return version;
        } else {
            return version;
        }
    }

    /**
     * Claiming is a side effect: while HASHCODE is -1 any value passes and is stored, afterwards
     * only that same value passes.
     */
    public boolean isHashCodeOK(int hashcode) {
        boolean ret = false;

        if (HASHCODE == -1) {
            HASHCODE = hashcode;
            ret = true;
        } else if (HASHCODE == hashcode) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Only enqueues the record; the file write happens later on the handler thread, so callers
     * return at once.
     */
    void sendMsg(String json) {
        mHandler.obtainMessage(MSG_WRITE_JSON, json).sendToTarget();
    }

    /**
     * Numbers go in unquoted, e.g. ac_id 12, s_dt 1000, e_dt 2000 and p 3 give
     * {"ac_id":12,"xm":"001002","v":"...","s_dt":1000,"e_dt":2000,"p":3}.
     */
    public void setBuryAcId12(int ac_id, long s_dt, long e_dt, int p) {
        if (hasCalDataPN) {
            StringBuffer sb = new StringBuffer();

            sb.append("{");
            sb.append("\"ac_id\":" + ac_id + ",");
            sb.append("\"xm\":\"" + xm + "\",");
            sb.append("\"v\":\"" + getVersionNumber() + "\",");
            sb.append("\"s_dt\":" + s_dt + ",");
            sb.append("\"e_dt\":" + e_dt + ",");
            sb.append("\"p\":" + p);
            sb.append("}");
            BS_Log.logI("setBuryAcId12->sb.toString()=" + sb.toString());
            sendMsg(sb.toString());
        }
    }

    /**
     * Fixed ac_id 5 with the caller's ch2_id quoted as a string, stamped with the current time in
     * milliseconds.
     */
    public void setBuryAcId5(String ch2_id) {
        if (hasCalDataPN) {
            StringBuffer sb = new StringBuffer();

            sb.append("{");
            sb.append("\"ac_id\":5,");
            sb.append("\"xm\":\"" + xm + "\",");
            sb.append("\"v\":\"" + getVersionNumber() + "\",");
            sb.append("\"ch2_id\":\"" + ch2_id + "\",");
            sb.append("\"s_dt\":" + System.currentTimeMillis());
            sb.append("}");
            BS_Log.logI("setBuryAcId5->sb.toString()=" + sb.toString());
            sendMsg(sb.toString());
        }
    }

    /**
     * Same shape as the ac_id 5 record, with ac_id 6 and op_id in place of ch2_id.
     */
    public void setBuryAcId6(String op_id) {
        if (hasCalDataPN) {
            StringBuffer sb = new StringBuffer();

            sb.append("{");
            sb.append("\"ac_id\":6,");
            sb.append("\"xm\":\"" + xm + "\",");
            sb.append("\"v\":\"" + getVersionNumber() + "\",");
            sb.append("\"op_id\":\"" + op_id + "\",");
            sb.append("\"s_dt\":" + System.currentTimeMillis());
            sb.append("}");
            BS_Log.logI("setBuryAcId6->sb.toString()=" + sb.toString());
            sendMsg(sb.toString());
        }
    }

    /**
     * ac_id 7 record carrying st_id as a quoted string and st as a bare number, stamped with the
     * current time.
     */
    public void setBuryAcId7(String st_id, int st) {
        if (hasCalDataPN) {
            StringBuffer sb = new StringBuffer();

            sb.append("{");
            sb.append("\"ac_id\":7,");
            sb.append("\"xm\":\"" + xm + "\",");
            sb.append("\"v\":\"" + getVersionNumber() + "\",");
            sb.append("\"st_id\":\"" + st_id + "\",");
            sb.append("\"st\":" + st + ",");
            sb.append("\"s_dt\":" + System.currentTimeMillis());
            sb.append("}");
            BS_Log.logI("setBuryAcId6->sb.toString()=" + sb.toString());
            sendMsg(sb.toString());
        }
    }

    /**
     * HasFile true means writeFile has just created the file, so the device-info JSON goes in
     * first; each record ends with a newline, giving one JSON object per line.
     */
    public void writeCountlyToSdcard(String filename, String content,
            boolean HasFile) {
        String fileTmp = null;
        if (HasFile) {
            fileTmp = assignmentCP(mCtx) + "\n" + content + "\n";
        } else {
            fileTmp = content + "\n";
        }

        BS_Log.logI(",content = " + fileTmp);

        try {
            // getBytes uses the platform default charset, and the mapped length is this byte
            // count, not the character count.
            byte[] bytes = fileTmp.getBytes();
            // Mode "rw" creates the file when it does not exist.
            RandomAccessFile raf = new RandomAccessFile(filename, "rw");
            FileChannel fc = raf.getChannel();
            // append at the end of the file through a mapped region
            MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE,
                    fc.size(), bytes.length);
            mbb.put(bytes);

            // Pushes the mapped bytes out to storage before the channel and file are closed.
            mbb.force();
            mbb.flip();
            fc.close();
            raf.close();
        } catch (Exception e) {
            BS_Log.logE("test err:" + e.toString());
        }
    }

    /**
     * Writes only when storage is mounted and more than 50 MiB is free; otherwise the record is
     * silently dropped.
     */
    public void writeFile(String countlyInfoString) {
        boolean ret = true;
        boolean HasFile = false;
        String dev_id = BS_CPUtils.getInstance().getDeviceUUID(mCtx);
        // This device-id plus timestamp name is used only when no existing file for the device is
        // found below.
        String filename = dev_id + "_" + formatTime();
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        BS_Log.logI("writeFile-> sdCardExist = " + sdCardExist);
        if (sdCardExist) {
            // 50 * 1024 * 1024 is 52,428,800 bytes, well within int range before it is compared
            // with the long.
            if (getAvailableBytesByPath() > 50 * 1024 * 1024) {
                File sdCardDir = Environment.getExternalStorageDirectory();
                String filename_path = sdCardDir.getAbsolutePath()
                        + BS_Utils.saveFile;
                File openFileDirectory = new File(filename_path);
                if (!openFileDirectory.exists()) {
                    openFileDirectory.mkdirs();
                }

                // reuse an existing file of this device if there is one
                if (openFileDirectory.isDirectory()) {
                    // The first plain file whose name starts with dev_id wins; listFiles gives no
                    // fixed order, so with several matches any one of them may be chosen.
                    File[] files = openFileDirectory.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            if (!file.isDirectory()
                                    && file.getName().startsWith(dev_id)) {
                                filename = file.getName();
                                break;
                            }
                        }
                    }
                }

                // When a reused file already exists, HasFile stays false and no device-info line
                // is added.
                File tmpfile = new File(filename_path, filename);
                if (!tmpfile.exists()) {
                    try {
                        tmpfile.createNewFile();
                        HasFile = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        HasFile = false;
                        ret = false;
                    }
                }

                // ret turns false only when createNewFile threw, and then nothing is written.
                if (ret) {
                    writeCountlyToSdcard(tmpfile.getAbsolutePath(),
                            countlyInfoString, HasFile);
                }
            }
        }
    }
}
