package com.tallalix.statisticdata;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tallalix.statisticaldata.fileManager.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Statistics files live under the external storage root, in a folder named by version, one file
 * per device UUID.
 */
public class StatisticDataUtil {
    /**
     * File location.
     */
    public final static String STATISTIC_FILE_PATHNAME = "/.security/User_improvement/";

    private final static SimpleDateFormat DATEFORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Returns the first file in path whose name contains the device UUID, so appending keeps going
     * to that file. If none exists, a new one named path + UUID + "_" + yyyyMMddHHmmss is made;
     * null on failure.
     */
    public static File createFile(Context context, String path) {
        File file = new File(path);
        if ((file.exists()) && (file.isDirectory())) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if ((f.isFile()) && f.getName().contains(FileUtils.getUUID(context))) {
                        return f;
                    }
                }
            }
        } else {
            // Creates the folder when path is missing or is a regular file; in the second case the
            // file below cannot be made there.
            file.mkdirs();
        }

        String currentTime = DATEFORMAT.format(new Date());
        String statisticFileName = path + FileUtils.getUUID(context) + "_" + currentTime;
        file = new File(statisticFileName);
        try {
            if (!file.createNewFile()) {
                file = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public static String getSdCardDirectory() {
        boolean SDCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        if (SDCardExist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    public static String getStatisticFilePathName(String ver) {
        // When external storage is not mounted, the root is null and the path starts with the text
        // "null".
        String path = getSdCardDirectory() + STATISTIC_FILE_PATHNAME + ver + "/";
        Log.i("statistic", "path:" + path);
        return path;
    }
}
