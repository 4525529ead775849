/*
 * Keeps a local phone-number database up to date by checking a server for a newer version,
 * downloading its zip to external storage and extracting it into the app's databases folder. On a
 * Wi-Fi connectivity change, doCheckUpgrade starts a DoCheckOutVersion task, but only once enough
 * time has passed since lastTime. That task calls checkUpdate in the background, then needDownLoad
 * on the main thread, which may start a DownLoadFile task. DownLoadFile downloads the zip and
 * calls doZipExtractorWork. Version numbers, timestamps and the score used for level-up
 * notifications are passed between these steps through shared preferences, and the two maps
 * guarded by one lock keep one instance of each task from running at a time.
 */
package com.tallalix.sc.call.phone.mark.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.tallalix.sc.call.phone.mark.CPM_CallPhoneMarkEntryActivity;
import com.tallalix.sc.call.phone.mark.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance, reached through getInstance, so every caller sees the same task maps and
 * lock.
 */
public class CPM_TempleDownload {

    private String TAG = "TempleDownload";
    /**
     * Holds the running download task keyed by its toString(); needDownLoad starts a new download
     * only while it is empty, and releaseLock empties it when the download ends.
     */
    public Map<String, DownLoadFile> dods = new HashMap<String, DownLoadFile>();
    /**
     * Holds the running version-check task; doCheckUpgrade starts a check only while it is empty,
     * and onPostExecute of that task clears it.
     */
    public Map<String, DoCheckOutVersion> dcovs = new HashMap<String, DoCheckOutVersion>();
    /**
     * Guards both task maps, which are touched from background task threads and the main thread.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Background task that fetches the new_version zip and, on success, extracts it.
     */
    private class DownLoadFile extends AsyncTask<String, Integer, Boolean>
    {
        private String mpath = null;
        private File msavedir = null;
        private Context mctx = null;
        public DownLoadFile(String path, File savedir,Context ctx)
        {
            Log.d(TAG,"-----------DownLoadFile  ------------++++++++++++++");
            mctx = ctx;
            mpath = path;
            msavedir = savedir;
        }
        @Override
        protected Boolean doInBackground(String... dirs)
        {
            CPM_HttpDownloader httpDownloader = new CPM_HttpDownloader();
            // The saved file name is the current new_version value plus ".zip", for example
            // 42.zip, which is the same name doZipExtractorWork and deleteZIP look for later.
            int result = httpDownloader.downFile(mpath, "", ""+CPM_Util.getIntSharedPreference("new_version", mctx)+".zip");
            Log.d(TAG, "downFile end   result="+result);
            // lastTime is stamped before extraction, so the daily time gate in doCheckUpgrade
            // restarts even if unzip later finds a size mismatch.
            if(result == 0)//文件下载成功
            {
                CPM_Util.setLongSharedPreference("lastTime",System.currentTimeMillis(),mctx);
                doZipExtractorWork(mctx); //解压文件
            }
            else if(result == -1)//文件下载失败
            {
                // On failure the partial zip is removed and new_version is rolled back to
                // old_version, so needDownLoad's newVersion > oldVersion test stays false until a
                // later check raises new_version again.
                CPM_Util.deleteZIP(""+CPM_Util.getIntSharedPreference("new_version", mctx)+".zip",mctx);
                CPM_Util.setIntSharedPreference("new_version",CPM_Util.getIntSharedPreference("old_version",mctx),mctx);
            }
            else if(result == 1)//文件已经存在
            {
                Log.d(TAG,"-----------DownLoadFile  ------------have exist  "+CPM_Util.getIntSharedPreference("new_version", mctx)+".zip ++++++++++++++");
                // An existing file takes the same path as a failure: the zip is deleted and the
                // version is rolled back instead of being extracted.
                CPM_Util.deleteZIP(""+CPM_Util.getIntSharedPreference("new_version", mctx)+".zip",mctx);
                CPM_Util.setIntSharedPreference("new_version",CPM_Util.getIntSharedPreference("old_version",mctx),mctx);
            }
            // Runs after every result branch, so the next needDownLoad call is free to start a new
            // download.
            releaseLock();
            return true;
        }
    }

    /**
     * Background task that asks the server for version and configuration data, checks for a
     * level-up notification, and then decides on the main thread whether to download.
     */
    private class DoCheckOutVersion extends AsyncTask<String, Integer, Boolean>
    {
        Context ctx = null;
        public DoCheckOutVersion(Context context){
            ctx = context;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean isNewVersion = checkUpdate(ctx);
            int curScore = CPM_Util.getScore(ctx);
            int oldNotification = CPM_Util.getIntSharedPreference("notification",ctx);
            // If the stored notification score is above the current score, the stored value is
            // lowered to it. The original value is still what gets passed to needSendNotification
            // below.
            if(oldNotification > curScore)
            {
                CPM_Util.setIntSharedPreference("notification",curScore,ctx);
            }
            needSendNotification(oldNotification,curScore,ctx);
            Log.d(TAG,"timeCondition = ,isNewVersion = "+isNewVersion);
            return isNewVersion;
        }

        /**
         * Runs on the main thread after doInBackground, so needDownLoad is called here and not on
         * the background thread.
         */
        @Override
        protected void onPostExecute(Boolean isNewVersion)
        {
            Log.d(TAG, "DoCheckOutVersion async   isNewVersion = "+isNewVersion);
            if(isNewVersion)
                needDownLoad(ctx);

            // Clearing dcovs here, after needDownLoad, allows doCheckUpgrade to schedule the next
            // check.
            lock.lock();
            dcovs.clear();
            lock.unlock();
        }
    }

    /**
     * Holder idiom: the JVM creates instance the first time getInstance touches this class.
     */
    private static class TempleDownloadHolder{
        private static CPM_TempleDownload instance = new CPM_TempleDownload();
    }
    public static CPM_TempleDownload getInstance(){
        return TempleDownloadHolder.instance;
    }
    private CPM_TempleDownload(){

    }

    /**
     * Streams all bytes from input to output through 8 KB buffers and returns how many were
     * written. After an IOException it returns the count reached so far, and both streams are
     * closed either way.
     */
    private int copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[8192];
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        BufferedOutputStream out = new BufferedOutputStream(output, 8192);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(out != null){
                    out.close();
                }

                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return count;
    }

    /**
     * Queries the CheckDB endpoint with the device's imei, imsi and current new_version, stores
     * what it returns in preferences, and reports whether the server announced a newer database.
     */
    private boolean checkUpdate(Context context) {
        boolean result = false;
        @SuppressWarnings("unchecked")
        Map<String,String> macAndIMEI = new HashMap();
        macAndIMEI = CPM_Util.getMacIMEI(context);

        // The server base URL is read from the freemelite.server system property, with the literal
        // address as its default.
        String url = System.getProperty("freemelite.server", "https://service.example:8081") + "/SafeConfig_PhonenumSecure/PhoneSecure/CheckDB"+"?imei=" +macAndIMEI.get("imei") + "&imsi=" + macAndIMEI.get("imsi") + "&ver=" +
                CPM_Util.getIntSharedPreference("new_version", context);
        String checkJSON = CPM_HttpTools.startConnectUrl(url);

        CPM_Util.i("url="+url+",checkUpdat()  ="+checkJSON);

        JSONObject fatherObj = null;
        JSONObject childObj = null;
        JSONArray arrayObj = null;
        try {
            fatherObj = new JSONObject(checkJSON);
            // A result other than 0 leaves every preference untouched and returns false.
            if(fatherObj.getInt("result") == 0){
                childObj = new JSONObject(fatherObj.getString("data"));
                // When hasNewVer is true, new_version is raised to the server's version, which is
                // what needDownLoad later compares with old_version.
                if(childObj.has("hasNewVer") && childObj.getBoolean("hasNewVer")){
                    CPM_Util.setIntSharedPreference("new_version", childObj.getInt("version"), context);
                    CPM_Util.setLongSharedPreference("db_size", childObj.getLong("size"), context);
                    result = true;
                }else {
                    result = false;
                }
                // result is already set before this point, so a JSONException while reading conf,
                // type or num still returns that value.
                JSONObject conf = new JSONObject(childObj.getString("conf"));
                CPM_Util.setIntSharedPreference("postTime", conf.getInt("postTime"), context);
                CPM_Util.setIntSharedPreference("updateTime", conf.getInt("updateTime"), context);
                CPM_Util.setIntSharedPreference("userTime", conf.getInt("userTime"), context);

                // Builds CPM_Constant.MAP_TYPE again from scratch as a list of one-entry maps. For
                // example, [{"type":"spam","id":3}] gives a single map spam→3.
                arrayObj = new JSONArray(childObj.getString("type"));
                CPM_Constant.MAP_TYPE = new ArrayList<Map<String, Integer>>();
                for(int i=0 ; i<arrayObj.length() ; i++){
                    Map<String, Integer> map = new HashMap<String, Integer>();
                    JSONObject jsonObject = arrayObj.getJSONObject(i);
                    map.put(jsonObject.getString("type"), jsonObject.getInt("id"));
                    CPM_Constant.MAP_TYPE.add(map);
                }
                CPM_Util.setIntSharedPreference("num", childObj.getInt("num"),context);
            }else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //发送广播，更新界面
        Intent intent = new Intent();
        // The refresh broadcast is sent after every parse, including a failed one, so listeners
        // reload whatever values were stored.
        intent.setAction(CPM_Constant.ACTION_REFRESH);
        context.sendBroadcast(intent);
        return result;
    }

    /*
     * 比较本地数据库版本号与最新数据库版本号，
     * 若最新版本较高，则下载新的数据库文件。
     */
    private void needDownLoad(Context context) {
        // Compares the installed version with the one checkUpdate reported and starts a download
        // only when the reported one is higher. For example, old 5 and new 6 downloads, while 6
        // and 6 does nothing.
        int oldVersion = CPM_Util.getIntSharedPreference("old_version", context);
        int newVersion = CPM_Util.getIntSharedPreference("new_version", context);
        Log.d(TAG, "old_version = " + oldVersion+",new_version="+newVersion);
        if( newVersion > oldVersion ){
            //下载文件并保存，调用数据解压方法
            String downFile = System.getProperty("freemelite.server", "https://service.example:8081") + "/SafeConfig_PhonenumSecure/PhoneSecure/download"+"?version="+CPM_Util.getIntSharedPreference("new_version", context);
            // 判断外部存储是否存在且可写
            String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(storageDirectory);
            Log.d(TAG, "downUrl= " + downFile+",file.canWrite() ="+file.canWrite()+",file.exists()="+file.exists());

            // No download starts unless the external storage root exists and is writable, because
            // the zip is saved and later read there.
            if(file.exists() && file.canWrite()){
                //lock begin
                lock.lock();
                // The size check and the put are both done under the lock, so two overlapping
                // calls cannot both start a download.
                if(dods.size() == 0)
                {
                    DownLoadFile doDownload = new DownLoadFile(downFile,Environment.getExternalStorageDirectory(),context);
                    dods.put(doDownload.toString(),doDownload);
                    // Each call makes a new cached thread pool to run the task.
                    doDownload.executeOnExecutor(Executors.newCachedThreadPool(), "");
                }
                lock.unlock();
            }
        }
    }

    /*
     * 文件解压，解压后大小与数据库一致时替换旧版本数据库
     */
    private long unzip(String aZipFileName, String aOutputFolder,Context context,boolean cancel) {
        // Extracts every file entry into aOutputFolder and sums the bytes written. If the total
        // equals the size of the new .db file, the old database is replaced by the new version.
        // Otherwise the new database is deleted.
        String mInput = aZipFileName;
        String mOutput = aOutputFolder;
        long sizeNow = 0;
        ZipFile zipfile = null;
        try{
            CPM_Util.d("--unzip--,mInput--"+mInput+",--mOutput-="+mOutput);
            zipfile = new ZipFile(mInput);
            getOriginalSize(zipfile);
            for (Enumeration<? extends ZipEntry> entries = zipfile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();

                if(!entry.isDirectory())
                {
                    File outFile = new File(aOutputFolder, entry.getName());
                    // Entries whose canonical path falls outside the output folder are skipped,
                    // such as an entry named ../x.db.
                    if (!isInsideFolder(outFile, aOutputFolder)) {
                        Log.e(TAG,  "skip entry===" + entry.getName());
                        continue;
                    }
                    Log.e(TAG,  "mOutput===" + mOutput);
                    if (!outFile.getParentFile().exists()){
                        Log.e(TAG,  "make===" + outFile.getParentFile().getAbsolutePath());
                        outFile.getParentFile().mkdirs();
                    }
                    if(outFile.exists()){
                        if(null != context && !cancel){
                        }
                    }
                    // Each entry is written through copy, whose return value is added to the
                    // running total used in the size comparison below.
                    ProgressReportingOutputStream dest = new ProgressReportingOutputStream(
                            outFile);
                    sizeNow += copy(zipfile.getInputStream(entry), dest);
                    dest.close();
                }
            }
            int newVersion = CPM_Util.getIntSharedPreference("new_version", context);
            int oldVersion = CPM_Util.getIntSharedPreference("old_version", context);
            // Equal sizes promote the download: the old database goes, old_version becomes
            // new_version, and the zip is removed.
            if (sizeNow == CPM_Util.sizeDB(newVersion + ".db", context)) {
                context.deleteDatabase(oldVersion + ".zip");
                CPM_Util.deleteDB(oldVersion + ".db", context);
                CPM_Util.setIntSharedPreference("old_version", newVersion, context);
                CPM_Util.deleteZIP(newVersion+".zip", context);
                CPM_Util.setLongSharedPreference("lastTime", System.currentTimeMillis(), context);
            } else {
                // On a mismatch old_version stays unchanged, so the next check can offer the same
                // version again.
                context.deleteDatabase(newVersion + ".db");
            }
            // The zip is deleted after either outcome. When a ZipException or IOException occurs
            // before this line, the zip and the version preferences are left as they were.
            CPM_Util.deleteZIP(newVersion+".zip", context);
        }catch(ZipException e){
            CPM_Util.e("--unzip--ZipException,"+e.toString());
            e.printStackTrace();
        }catch(IOException e){
            CPM_Util.e("--unzip--,IOException"+e.toString());
            e.printStackTrace();
        }
        finally{
            if(zipfile != null){
                try{
                    zipfile.close();
                }catch(IOException e){
                    CPM_Util.e("--unzip--,finally"+e.toString());
                    e.printStackTrace();
                }
            }
        }
        return sizeNow;
    }
    /**
     * Both paths are made canonical first, so ".." parts and links are resolved before they are
     * compared.
     */
    private boolean isInsideFolder(File file, String folder) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = file.getCanonicalPath();
        // Adding the separator prevents a sibling folder such as databases2 from matching the base
        // databases.
        return target.equals(base) || target.startsWith(base + File.separator);
    }
    //得到压缩文件实际大小
    private long getOriginalSize(ZipFile file) {
        // Adds up the uncompressed size of every entry, skipping entries that report an unknown
        // size of -1.
        Enumeration<? extends ZipEntry> entries = file.entries();
        long originalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.getSize() >= 0) {
                originalSize += entry.getSize();
            }
        }
        return originalSize;
    }
    /**
     * Reads the zip named after new_version at the external storage root and extracts it into the
     * app's databases folder.
     */
    public void doZipExtractorWork(Context context){
        unzip(Environment.getExternalStorageDirectory()+File.separator+""+CPM_Util.getIntSharedPreference("new_version", context)+".zip",
                "/data/data/"+context.getApplicationContext().getPackageName()+"/databases",context,true);
    }
    /**
     * Passes writes straight through to FileOutputStream without changing them.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream
    {
        public ProgressReportingOutputStream(File file) throws FileNotFoundException
        {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException
        {
            super.write(buffer, byteOffset, byteCount);
        }

    }

    /**
     * Acts only on connectivity broadcasts while Wi-Fi is connected and available, and only if
     * lastTime is at least updateTime days in the past.
     */
    public synchronized void doCheckUpgrade(Context ctx,Intent intent){
        if(android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            android.net.ConnectivityManager topManager = (android.net.ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo netWorkInfo = topManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);

            if(netWorkInfo.isConnected() && netWorkInfo.isAvailable())//连接wifi将请求本地版本信息
            {
                // updateTime is in days. For example, 3 gives 24×3×3600×1000 = 259,200,000 ms.
                // With updateTime 0 the test passes whenever lastTime is not in the future.
                boolean timeCondition = ((System.currentTimeMillis() - CPM_Util.getLongSharedPreference("lastTime",ctx)) >=
                        24L*CPM_Util.getIntSharedPreference("updateTime", ctx)*60L*60L*1000L);//两次更新时间差不小于设定天数
                Log.d(TAG, "timeCondition = "+timeCondition+",dcovs.size() = "+dcovs.size());
                if(timeCondition)
                {
                    // The check of dcovs happens before the lock is taken, and the task is then
                    // created and started while the lock is held.
                    if(dcovs.size() == 0)
                    {
                        lock.lock();
                        DoCheckOutVersion check = new DoCheckOutVersion(ctx);
                        dcovs.put(check.toString(), check);
                        check.executeOnExecutor(Executors.newCachedThreadPool(), "");
                        lock.unlock();
                    }
                }
            }
        }
    }

    /**
     * Called from the end of DownLoadFile.doInBackground to mark the download as finished.
     */
    private void releaseLock()
    {
        lock.lock();
        dods.clear();
        lock.unlock();
    }

    /**
     * Shows the notification only when the new score maps to a higher level than the old one, and
     * then stores the new score as the last one notified.
     */
    private void needSendNotification(int oldScore,int newScore,Context ctx)
    {
        int newLV = CPM_Util.getLevel(newScore);
        int oldLV = CPM_Util.getLevel(oldScore);
        CPM_Util.i("score=="+(newScore-oldScore)+",lv="+(newLV-oldLV));
        if((newLV - oldLV) > 0 )
        {
            showNotification(ctx);
            CPM_Util.setIntSharedPreference("notification",newScore,ctx);
        }
    }

    private void showNotification(Context ctx){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx).setAutoCancel(true).
                setSmallIcon(R.drawable.cpm_marknumber_notificationicon).setDefaults(Notification.DEFAULT_SOUND).
                setContentTitle(ctx.getResources().getString(R.string.cpm_marknumber_notification_title)).
                setContentText(ctx.getResources().getString(R.string.cpm_marknumber_notification_tickerText));

        Intent resultIntent = new Intent(ctx, CPM_CallPhoneMarkEntryActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(CPM_CallPhoneMarkEntryActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and the stack built
        // here opens the entry activity with its parent activities behind it.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 makes each new notification replace the one before it.
        mNotificationManager.notify(100, builder.build());
    }

}
