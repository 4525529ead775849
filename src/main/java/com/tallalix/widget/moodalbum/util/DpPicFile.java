package com.tallalix.widget.moodalbum.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** A picture of the mood album's folder: its path and the day it was taken (yyyy-MM-dd). */
public class DpPicFile {
    private final File mFile;

    public DpPicFile(File file) {
        mFile = file;
    }

    public String getPath() {
        return mFile.getAbsolutePath();
    }

    public long lastModified() {
        // File.lastModified gives 0 for a missing file.
        return mFile.lastModified();
    }

    public String getCreateTime() {
        // Last-modified time in the default time zone. A new formatter on each call, since
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(mFile.lastModified()));
    }
}
