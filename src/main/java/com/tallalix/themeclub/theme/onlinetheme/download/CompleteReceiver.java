/*
 * Reacts to a download-completion broadcast by finding the download's row in the theme download
 * table, using the id carried in the intent. It finishes the file only when the download manager
 * reports success and a row exists. The file sits beside its target under a "temp." prefix. It is
 * renamed to the stored path and handed to the package installer, or the row is deleted if the
 * temporary file is missing.
 */
package com.tallalix.themeclub.theme.onlinetheme.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean isSuccessful = false;

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManagerHelper downloadManagerHelper = new DownloadManagerHelper(downloadManager);

        // When the broadcast carries no id, -1 is used, and the query and status lookup then run
        // with that value.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The id is concatenated into the selection, so this matches rows whose download_id column
        // equals it.
        Cursor download = context.getContentResolver().query(ThemeDownload.URI, ThemeDownload.QUERY, "download_id=" + downloadId, null, null);

        int downloadStatus = downloadManagerHelper.getStatusById(downloadId);
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            isSuccessful = true;
        }

        if (isSuccessful) {
            if (download != null && download.getCount() != 0) {
                download.moveToFirst();
                // Only the first matching row is read; itemId keys the delete below.
                int itemId = download.getInt(download.getColumnIndex("download_id"));
                String url = download.getString(download.getColumnIndex("path"));

                // The file was downloaded under a "temp." prefixed name; move it to its final path
                String tempPath = url.substring(0, url.lastIndexOf("/") + 1) + "temp." + url.substring(url.lastIndexOf("/") + 1);
                // Example: the path /sdcard/a/theme.apk gives /sdcard/a/temp.theme.apk, because
                // the prefix goes right after the last slash.
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    File newFile = new File(url);
                    tempFile.renameTo(newFile);
                    installApk(context, url);
                } else {
                    // Without the temporary file, the row for this download is removed from the
                    // table.
                    context.getContentResolver().delete(ThemeDownload.URI, "download_id=" + itemId, null);
                    download.close();
                }
            }
        }
        if (download != null) {
            download.close();
        }
    }

    private void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because a receiver's context is not an activity; the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android 7 a file URI may not leave the app: the installer reads the APK through
        // the manifest's FileProvider, with a read grant.
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context,
                "com.tallalix.freemelite.fileprovider", new File(apkPath)) : Uri.parse("file://" + apkPath);
        // This MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
