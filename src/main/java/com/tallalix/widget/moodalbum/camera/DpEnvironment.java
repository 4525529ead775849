package com.tallalix.widget.moodalbum.camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the mood album keeps its pictures: the external storage, and whether it is mounted. */
public class DpEnvironment {
    /**
     * The device's primary external storage, the same for any context.
     */
    public static File getExternalSdDirectory(Context context) {
        return Environment.getExternalStorageDirectory();
    }

    public static String getExternalSdState(Context context) {
        return Environment.getExternalStorageState();
    }
}
