package com.tallalix.home;

/**
 * Download ids as DownloadManager.Query.setFilterById takes them.
 */
public class DownloadIdUtils {
    public static long[] toLongArray(Long[] ids) {
        long[] result = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Every element must be non-null, because unboxing a null throws NullPointerException.
            result[i] = ids[i];
        }
        return result;
    }
}
