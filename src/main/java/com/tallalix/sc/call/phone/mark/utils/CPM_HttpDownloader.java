package com.tallalix.sc.call.phone.mark.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a template file to external storage. */
public class CPM_HttpDownloader {
    /**
     * Saves url to external storage under dir/fileName: 0 when it was saved, 1 when the file is
     * already there, -1 when the download failed.
     */
    public int downFile(String url, String dir, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        File file = new File(folder, fileName);
        // An existing file is never checked or downloaded again; delete it to force a fresh copy.
        if (file.exists()) {
            return 1;
        }
        HttpURLConnection conn = null;
        try {
            // If mkdirs fails, opening the FileOutputStream throws and the catch returns -1.
            folder.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // A non-200 answer returns before the file is created, so no empty file is left.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return 0;
        } catch (Exception e) {
            CPM_Util.e("downFile err:" + e.toString());
            // The partial file is removed so that the next exists check does not take it as done.
            file.delete();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
