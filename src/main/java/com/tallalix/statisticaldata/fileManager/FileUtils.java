package com.tallalix.statisticaldata.fileManager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The statistics files' helpers. Written minimal by the news page part (issue 6) for
 * StatisticDataUtil; the upload task (UpdloadingFile) is the security centre's (issue 4).
 */
public class FileUtils {

    /** This install's id in the statistics file names: made once, then kept in the preferences. */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("statistic_data", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
