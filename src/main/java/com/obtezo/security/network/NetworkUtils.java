package com.obtezo.security.network;

import java.text.DecimalFormat;

/** The traffic screens' helpers. */
public class NetworkUtils {

    /** A traffic amount in bytes as text: "512 B", "12.5 KB", "3.27 MB", "1.02 GB". */
    public static String format(long bytes) {
        DecimalFormat df = new DecimalFormat("0.##");
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + " KB";
        }
        if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + " MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + " GB";
    }
}
