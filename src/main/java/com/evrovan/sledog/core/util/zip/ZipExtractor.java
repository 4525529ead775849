package com.evrovan.sledog.core.util.zip;

import com.evrovan.sledog.core.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helper that unpacks a zip stream entry by entry into a target directory.
 */
public final class ZipExtractor {
    /**
     * Writes every entry of the zip stream below the given directory.
     * Returns true only if at least one entry was extracted without error.
     */
    public static boolean extract(InputStream file, String out) {
        Preconditions.checkPath(out);
        final int BUFFER_SIZE = 4096;
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new BufferedInputStream(file));
            ZipEntry entry = null;
            int fileCount = 0;
            while ((entry = in.getNextEntry()) != null) {
                fileCount++;
                byte data[] = new byte[BUFFER_SIZE];
                // Each entry name is joined to the output directory; directory entries and missing
                // parent folders are created before the open below.
                String filePath = PathResolver.resolve(out, entry.getName());
                File target = new File(filePath);
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                FileOutputStream fileOut = new FileOutputStream(target);
                // Buffer size matches the read chunk, so each full chunk goes out in one write.
                BufferedOutputStream dest = new BufferedOutputStream(fileOut, BUFFER_SIZE);
                int count;
                // in.read returns -1 at the end of the current entry, not the whole archive, so
                // this loop copies exactly one entry.
                while ((count = in.read(data, 0, BUFFER_SIZE)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
            }
            // An empty archive yields false even though nothing failed.
            return fileCount > 0;
        } catch (Exception e) {
            // Any failure aborts the remaining entries and reports false; files already written
            // stay on disk.
            e.printStackTrace();
            return false;
        } finally {
            StreamUtil.close((Closeable) in);
            // The caller's stream is closed here too, so it cannot be reused after this call.
            StreamUtil.close((Closeable) file);
        }
    }
}
