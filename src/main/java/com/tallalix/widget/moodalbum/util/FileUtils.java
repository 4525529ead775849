package com.tallalix.widget.moodalbum.util;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The mood album's files: its pictures, and removing one from the folder and the media store. */
public class FileUtils {
    public static boolean isEmtryString(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean deleteFile(String path) {
        if (isEmtryString(path)) {
            return false;
        }
        File file = new File(path);
        // False for a directory, a missing file or a failed delete.
        return file.isFile() && file.delete();
    }

    /** Removes the media store's record of the file. */
    public static void deleteUriInMediaDB(Context context, String path) {
        // Matches only rows whose DATA equals the path exactly.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.ImageColumns.DATA + "=?", new String[] {path});
    }

    /** The JPEG pictures of the folder, the newest first. */
    public static ArrayList<DpPicFile> getAllPicFiles(String dir) {
        ArrayList<DpPicFile> files = new ArrayList<DpPicFile>();
        // Null or empty dir, a non-directory or a failed listing all give an empty list.
        File[] list = isEmtryString(dir) ? null : new File(dir).listFiles();
        if (list != null) {
            for (File f : list) {
                // Only names ending in .jpg, in any case.
                if (f.isFile() && f.getName().toLowerCase().endsWith(".jpg")) {
                    files.add(new DpPicFile(f));
                }
            }
        }
        Collections.sort(files, new Comparator<DpPicFile>() {
            public int compare(DpPicFile a, DpPicFile b) {
                // b before a gives newest first. Long.compare avoids the int overflow of
                // subtracting times.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }
}
