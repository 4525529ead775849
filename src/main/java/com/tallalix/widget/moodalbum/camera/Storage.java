/*
 * Keeps camera pictures on the external SD card and registers them with MediaStore, all through
 * static methods and static state. initializeStoragePath has to run first: it sets the bucket
 * directory and the context that the path builders and the writers read. A picture takes one of
 * two routes. addImage writes the bytes and inserts a full row in one step, while newImage inserts
 * a bare row whose Uri updateImage later fills with the file and the remaining columns.
 * updateStoragePlace turns free space into mStorageStatus, which isStorageAvailable reads.
 */
package com.tallalix.widget.moodalbum.camera;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;

import com.tallalix.widget.moodalbum.R;
import com.tallalix.widget.moodalbum.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class Storage implements CameraConstant {

    private static final boolean DEBUG = false;
    private static final String TAG = "Storage";
    /**
     * Every path builder picks the internal bucket only when this equals "internal" and the
     * external one otherwise; initializeStoragePath sets "external", and updateStoragePlace maps
     * "uninitied" and "invalid" to "internal".
     */
    public static String mStoragePlace = "uninitied";// internal, external, invalid, uninitied
    /**
     * getStorageStatus can also yield 3 when the free-space query itself throws;
     * isStorageAvailable treats 2 and 3 as unavailable.
     */
    public static int mStorageStatus = 0;// 0 normal ,1 low storage space, 2 no storage
    /**
     * updateStoragePlace resets this to 0 on every call.
     */
    public static int mStorageOverrideState = 0;
    /**
     * Resolved once, when the class loads, from the primary external storage's public DCIM
     * directory.
     */
    public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment
                                                                                            .DIRECTORY_DCIM).toString();
    /**
     * Held statically from initializeStoragePath until clearContext; the DpEnvironment lookups and
     * the lazy path setup use it.
     */
    private static Context mContext;
    /**
     * initializeStoragePath gives the internal and external pairs the same values, so both buckets
     * name one directory on the SD card.
     */
    protected static String EXTERNAL_IMAGE_BUCKET_ID = null;
    protected static String EXTERNAL_IMAGE_BUCKET_NAME = null;
    protected static String INTERNAL_IMAGE_BUCKET_ID = null;
    protected static String INTERNAL_IMAGE_BUCKET_NAME = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Uri addImage(ContentResolver resolver, String title,
                               long date, Location location, int orientation, byte[] jpeg,
                               int width, int height) {
        // The file is written before any MediaStore row exists, so a failed insert returns null
        // but leaves the file on disk.
        final String path = generateFilepath(title);

        // Write the image file.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(jpeg);
        } catch (Exception e) {
            // A failed write is logged and no MediaStore row is inserted.
            Log.e(TAG, "Failed to write image", e);
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }

        // Insert into MediaStore.
        ContentValues values = new ContentValues(9);
        values.put(ImageColumns.TITLE, title);
        //noinspection deprecation
        values.put(ImageColumns.DISPLAY_NAME, title + ".jpg");
        values.put(ImageColumns.DATE_TAKEN, date);
        values.put(ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(ImageColumns.ORIENTATION, orientation);
        // DATA carries the absolute path just written, which is what ties the row to the file.
        values.put(ImageColumns.DATA, path);
        values.put(ImageColumns.SIZE, jpeg.length);
        values.put(ImageColumns.WIDTH, width);
        values.put(ImageColumns.HEIGHT, height);
        if (location != null) {
            values.put(ImageColumns.LATITUDE, location.getLatitude());
            values.put(ImageColumns.LONGITUDE, location.getLongitude());
        }

        Uri uri = null;
        try {
            // Any Throwable is logged and swallowed, so a null return means either the write or
            // this insert failed.
            uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            Log.e(TAG, "Failed to write MediaStore" + th);
        }
        return uri;
    }

    /**
     * Works on DCIM under the primary external storage root and creates it with parents if it is
     * missing; returns false when creation fails or the directory cannot be written.
     */
    private static boolean checkFsWritable() {
        String directoryName = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File directory = new File(directoryName);
        if (!directory.isDirectory()) {
            if (!directory.mkdirs()) {
                return false;
            }
        }
        return directory.canWrite();
    }

    public static void clearContext() {
        mContext = null;
    }

    /**
     * Failures, including any Throwable from the provider, are only logged; the caller gets no
     * signal.
     */
    public static void deleteImage(ContentResolver resolver, Uri uri) {
        try {
            resolver.delete(uri, null, null);
        } catch (Throwable th) {
            Log.e(TAG, "deleteImage Failed to delete image: " + uri);
        }
    }

    /**
     * Uses mkdir rather than mkdirs, so 100ANDRO is created only when DCIM already exists on the
     * SD card; a failure is logged at verbose level and otherwise ignored. Relies on mContext from
     * initializeStoragePath.
     */
    public static void ensureOSXCompatible() {
        File externalSdDirectory = DpEnvironment.getExternalSdDirectory(mContext);
        if (externalSdDirectory != null) {
            File nnnAAAAA = new File(externalSdDirectory.toString(), "/DCIM/100ANDRO");
            if ((!nnnAAAAA.exists()) && (!nnnAAAAA.mkdir())) {
                Log.v(TAG, "create NNNAAAAA file: " + nnnAAAAA.getPath() + " failed");
            }
        }
    }

    /**
     * Always appends .jpg, whatever format the caller uses; for example, title "IMG_1" gives the
     * bucket path + "/IMG_1.jpg".
     */
    public static String generateFilepath(String title) {
        String internalBucket = INTERNAL_IMAGE_BUCKET_NAME;
        String externalBucket = EXTERNAL_IMAGE_BUCKET_NAME;

        if ("internal".equals(mStoragePlace)) {
            return internalBucket + '/' + title + ".jpg";
        } else {
            return externalBucket + '/' + title + ".jpg";
        }
    }

    /**
     * Returns free bytes on the SD card as available blocks times block size, e.g. 25,000 blocks
     * of 4096 bytes give 102,400,000. Only "external" is measured. Any other place, a missing SD
     * directory or a false hasStorage() yields -1, and a StatFs failure yields -2;
     * getStorageStatus maps these sentinels.
     */
    public static long getAvailableStorage(String place) {
        long spaceLeft = -1;
        String path = null;
        boolean flag = false;
        if ("external".equals(place)) {
            File directory = DpEnvironment
                    .getExternalSdDirectory(mContext);
            if(directory==null){
                return spaceLeft;
            }
            // hasStorage looks at Environment's primary external storage, while the size below is
            // read from the DpEnvironment directory.
            flag = hasStorage();
            path = directory.toString();
        }
        if (flag) {
            try {
                StatFs stat = new StatFs(path);
                // Both counts are held as long before multiplying, so large cards do not overflow
                // int: 1,000,000 blocks × 4096 already exceeds Integer.MAX_VALUE.
                long countAvailable = stat.getAvailableBlocks();
                long size = stat.getBlockSize();

                spaceLeft = countAvailable * size;
            } catch (Exception e) {
                Log.e(TAG, "Fail to access statfs", e);
                spaceLeft = -2;
            }
        }
        return spaceLeft;
    }

    /**
     * Uses the same bucket choice as generateFilepath, but the extension follows the format: null
     * or "jpeg" in any case gives .jpg, and "raw" gives .raw. Other values are logged as invalid
     * and get neither extension.
     */
    public static String getFilePath(String title, String format) {
        String extension = null;
        String bucketDir = null;
        if ("internal".equals(mStoragePlace)) {
            bucketDir = INTERNAL_IMAGE_BUCKET_NAME;
        } else {
            bucketDir = EXTERNAL_IMAGE_BUCKET_NAME;
        }
        if ((format == null) || (format.equalsIgnoreCase("jpeg"))) {
            extension = ".jpg";
        } else if (format.equalsIgnoreCase("raw")) {
            extension = ".raw";
        } else {
            Log.e(TAG, "updateImage Invalid pictureFormat " + format);
        }
        return bucketDir + '/' + title + extension;
    }

    /**
     * Lazily runs initializeStoragePath with the stored mContext when the name is null or empty,
     * so it depends on an earlier call having stored a context; if no SD directory is found, the
     * name stays unset.
     */
    public static String getInternalSdDirectory() {
        if (INTERNAL_IMAGE_BUCKET_NAME == null || "".equals(INTERNAL_IMAGE_BUCKET_NAME)) {
            initializeStoragePath(mContext);
        }
        return INTERNAL_IMAGE_BUCKET_NAME;
    }

    /**
     * Maps a place to 0 normal, 1 low, 2 none or 3 query failed; null, "invalid" and "uninitied"
     * return 2 without touching the file system.
     */
    private static int getStorageStatus(String place) {
        int storageStatus = 2;
        if (place == null) {
            return storageStatus;
        }

        if ("invalid".equals(place)) {
            return storageStatus;
        }

        if ("uninitied".equals(place)) {
            return storageStatus;
        }

        long availableSpace = getAvailableStorage(place);
        // A result of -1 means nothing was measured and leaves the default of 2.
        if (availableSpace != -1L) {
            if (availableSpace == -2L) {
                storageStatus = 3;
                return storageStatus;
            }

            // The threshold is 10 MiB and inclusive: 8,000,000 free bytes give 1, exactly 10485760
            // also gives 1, and 20,000,000 give 0.
            if (availableSpace <= 10485760L) {
                storageStatus = 1;
                return storageStatus;
            }

            storageStatus = 0;
        }

        return storageStatus;
    }

    /**
     * Follows the same selection rule as the path builders; because initializeStoragePath gives
     * both buckets one value, either branch returns that directory once it has run.
     */
    public static String getUsingDirectory() {
        if ("internal".equals(mStoragePlace)) {
            return INTERNAL_IMAGE_BUCKET_NAME;
        } else {
            return EXTERNAL_IMAGE_BUCKET_NAME;
        }
    }

    /**
     * True only when the SD state reports mounted and StatFs on its directory shows at least one
     * available block; a missing directory or a StatFs exception gives false.
     */
    private static boolean hasFreeSpace() {
        String cardStatus = DpEnvironment.getExternalSdState(mContext);
        if (!Environment.MEDIA_MOUNTED.equals(cardStatus)) {
            return false;
        }
        File directory = DpEnvironment
                .getExternalSdDirectory(mContext);
        if (directory != null) {
            String dir = directory.toString();
            try {
                StatFs sf = new StatFs(dir);
                if (sf.getAvailableBlocks() > 0L) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean hasStorage() {
        return hasStorage(true);
    }

    /**
     * Reads the primary external storage state. Without write access required, mounted and mounted
     * read-only both count. With it required, an unmounted or read-only state gives false, and a
     * mounted one runs checkFsWritable, which may create DCIM.
     */
    public static boolean hasStorage(boolean requireWriteAccess) {
        boolean result = true;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (!requireWriteAccess) {
                return true;
            }

            boolean writable = checkFsWritable();
            // The condition short-circuits, so hasFreeSpace is consulted only when checkFsWritable
            // returned false; when any part holds, the result takes the writability value.
            if (writable || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)
                    || hasFreeSpace()) {
                result = writable;
            }
        } else if ((!requireWriteAccess)
                && (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * When DpEnvironment finds no SD directory, the bucket fields are left untouched, yet the
     * context is still stored and the place still set to "external". Otherwise the bucket is the
     * SD root + separator + the moodalbum_image_bucket_name string resource.
     */
    public static void initializeStoragePath(Context context) {
        if (DpEnvironment.getExternalSdDirectory(context) != null) {
            INTERNAL_IMAGE_BUCKET_NAME = EXTERNAL_IMAGE_BUCKET_NAME = DpEnvironment
                    .getExternalSdDirectory(context).getAbsolutePath()
                    + File.separator + context.getResources()
                    .getString(R.string.moodalbum_image_bucket_name);
            // The ID is the decimal hashCode of the lowercased path, and it can be negative;
            // Locale.ENGLISH keeps the lowercasing independent of the device locale.
            INTERNAL_IMAGE_BUCKET_ID = EXTERNAL_IMAGE_BUCKET_ID = String
                    .valueOf(EXTERNAL_IMAGE_BUCKET_NAME.toLowerCase(Locale.ENGLISH).hashCode());
            // the folder is there before the widget watches it for deleted pictures
            new File(INTERNAL_IMAGE_BUCKET_NAME).mkdirs();
        }
        mContext = context;
        mStoragePlace = "external";
    }

    /**
     * Statuses 0 and 1 count as available, so low space still allows saving, while 2 and 3 do not.
     * It reads the cached value, so updateStoragePlace must run to refresh it.
     */
    public static boolean isStorageAvailable() {
        return (mStorageStatus != 2) && (mStorageStatus != 3);
    }

    /**
     * Inserts a placeholder row holding only date, path, width and height; no file is written
     * here. updateImage later writes the file and fills the other columns through the returned Uri
     * without changing DATA, so it needs the same title and format to land at the path stored
     * here. An unknown format returns null before any insert.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Uri newImage(ContentResolver resolver, String title, long date, int width,
                               int height, String formatValue) {
        String extension = null;
        String bucketDir = null;
        if ("internal".equals(mStoragePlace)) {
            bucketDir = INTERNAL_IMAGE_BUCKET_NAME;
        } else {
            bucketDir = EXTERNAL_IMAGE_BUCKET_NAME;
        }
        if ((formatValue == null) || (formatValue.equalsIgnoreCase("jpeg"))) {
            extension = ".jpg";
        } else if (formatValue.equalsIgnoreCase("raw")) {
            extension = ".raw";
        } else {
            Log.e(TAG, "newImage, Invalid pictureFormat " + formatValue);
            return null;
        }
        String path = bucketDir + '/' + title + extension;
        ContentValues values = new ContentValues(4);
        values.put(ImageColumns.DATE_TAKEN, date);
        values.put(ImageColumns.DATA, path);
        values.put(ImageColumns.WIDTH, width);
        values.put(ImageColumns.HEIGHT, height);
        Uri uri = null;
        try {
            uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.d(TAG, "newImage uri = " + uri);
        } catch (Throwable th) {
            Log.e(TAG, "Failed to new image = " + th);
        }
        return uri;
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 whatever the format, which only picks the
     * extension, then updates the row at uri. Returns false on a bad format or a write failure,
     * and true as soon as resolver.update does not throw, whatever row count it reports.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean updateImage(ContentResolver resolver, Uri uri, String title,
                                      Location location, int orientation, Bitmap data, int width, int height,
                                      String formatValue) {
        String bucketDir = null;
        String extension = null;
        if ("internal".equals(mStoragePlace)) {
            bucketDir = INTERNAL_IMAGE_BUCKET_NAME;
        } else {
            bucketDir = EXTERNAL_IMAGE_BUCKET_NAME;
        }
        if ((formatValue == null) || (formatValue.equalsIgnoreCase("jpeg"))) {
            extension = ".jpg";
        } else if (formatValue.equalsIgnoreCase("raw")) {
            extension = ".raw";
        } else {
            Log.e(TAG, "updateImage Invalid pictureFormat " + formatValue);
            return false;
        }
        // The bucket is created when missing so the stream below can open; the mkdirs result is
        // not checked, and a missing directory surfaces as an exception from the open.
        File fileDir = new File(bucketDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String path = bucketDir + '/' + title + extension;
        // Write to a temporary file first, then rename it into place.
        String tmpPath = path + ".tmp";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmpPath);
            data.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Closing before renameTo flushes the stream so the renamed file is complete; the
            // second close in finally then has no effect. The boolean from renameTo is ignored.
            out.close();
            new File(tmpPath).renameTo(new File(path));
        } catch (Exception e) {
            Log.e(TAG, "Failed to write image", e);
            return false;
        } finally {
            try {
                if (out != null){
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        ContentValues values = new ContentValues(9);
        values.put(ImageColumns.TITLE, title);
        //noinspection deprecation
        values.put(ImageColumns.DISPLAY_NAME, title + extension);
        values.put(ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(ImageColumns.ORIENTATION, orientation);
        // getByteCount is the bitmap's in-memory pixel size, e.g. 4000×3000 ARGB_8888 gives
        // 48,000,000, not the length of the compressed file.
        values.put(ImageColumns.SIZE, data.getByteCount());
        values.put(ImageColumns.WIDTH, width);
        values.put(ImageColumns.HEIGHT, height);
        if (location != null) {
            values.put(ImageColumns.LATITUDE, location.getLatitude());
            values.put(ImageColumns.LONGITUDE, location.getLongitude());
        }
        try {
            resolver.update(uri, values, null, null);
            return true;
        } catch (Throwable th) {
            Log.e(TAG, "updateImage Failed to update image = " + th);
        }
        return false;
    }

    /**
     * Follows the same flow as the Bitmap overload, but writes the caller's bytes unchanged and
     * records SIZE as their length, e.g. a 2,500,000-byte array gives SIZE 2500000.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean updateImage(ContentResolver resolver, Uri uri, String title,
                                      Location location, int orientation, byte[] jpeg, int width, int height,
                                      String formatValue) {
        String bucketDir = null;
        String extension = null;
        if ("internal".equals(mStoragePlace)) {
            bucketDir = INTERNAL_IMAGE_BUCKET_NAME;
        } else {
            bucketDir = EXTERNAL_IMAGE_BUCKET_NAME;
        }
        if ((formatValue == null) || (formatValue.equalsIgnoreCase("jpeg"))) {
            extension = ".jpg";
        } else if (formatValue.equalsIgnoreCase("raw")) {
            extension = ".raw";
        } else {
            Log.e(TAG, "updateImage Invalid pictureFormat " + formatValue);
            return false;
        }
        File fileDir = new File(bucketDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String path = bucketDir + '/' + title + extension;
        // Write to a temporary file first, then rename it into place.
        String tmpPath = path + ".tmp";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmpPath);
            out.write(jpeg);
            out.close();
            // The result of renameTo is not checked; if the rename fails, the .tmp file stays and
            // the MediaStore update still runs.
            new File(tmpPath).renameTo(new File(path));
        } catch (Exception e) {
            Log.e(TAG, "updateImage Failed to write image", e);
            return false;
        } finally {
            try {
                if (out != null){
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        ContentValues values = new ContentValues(9);
        values.put(ImageColumns.TITLE, title);
        //noinspection deprecation
        values.put(ImageColumns.DISPLAY_NAME, title + extension);
        values.put(ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(ImageColumns.ORIENTATION, orientation);
        values.put(ImageColumns.SIZE, jpeg.length);
        values.put(ImageColumns.WIDTH, width);
        values.put(ImageColumns.HEIGHT, height);
        if (location != null) {
            values.put(ImageColumns.LATITUDE, location.getLatitude());
            values.put(ImageColumns.LONGITUDE, location.getLongitude());
        }
        try {
            resolver.update(uri, values, null, null);
            return true;
        } catch (Throwable th) {
            Log.e(TAG, "updateImage Failed to update image" + th);
        }
        return false;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 straight to pictureFile, with no temporary file and
     * no MediaStore change; a path that FileUtils.isEmtryString rejects returns false at once.
     * Only the current bucket directory is created, so the parent of pictureFile must already
     * exist unless it is that bucket.
     */
    public static boolean updatePictureFile(String pictureFile, Bitmap data, boolean updateState) {

        if (FileUtils.isEmtryString(pictureFile)) {
            Log.e(TAG, "updatePictureFile path = null");
            return false;
        }
        String internalBucket = null;
        String externalBucket = null;
        String filePathName = null;

        internalBucket = INTERNAL_IMAGE_BUCKET_NAME;
        externalBucket = EXTERNAL_IMAGE_BUCKET_NAME;

        if ("internal".equals(mStoragePlace)) {
            filePathName = internalBucket;
        } else {
            filePathName = externalBucket;
        }
        File fileDir = new File(filePathName);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        FileOutputStream out = null;
        boolean success = false;
        try {
            out = new FileOutputStream(pictureFile);
            data.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The return inside try still runs finally, which closes the stream; a close failure
            // is logged but leaves the true result in place.
            success = true;
            return success;
        } catch (Exception e) {
            Log.e(TAG, "updateImage Failed to write image", e);
            return false;
        } finally {
            try {
                if (out != null){
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "updateImage close file error", e);
            }
        }
    }

    /**
     * 0 normal ,1 low storage space, 2 no storage.
     */
    public static void updateStoragePlace() {
        // The hasStorage result is discarded, but the call still runs checkFsWritable, which can
        // create DCIM.
        mStorageOverrideState = 0;
        hasStorage(true);
        // Unset or invalid places fall back to "internal", while "external" from
        // initializeStoragePath is kept.
        if ("uninitied".equals(mStoragePlace)) {
            mStoragePlace = "internal";
        } else if ("invalid".equals(mStoragePlace)) {
            mStoragePlace = "internal";
        }
        // With "internal", getAvailableStorage measures nothing and returns -1, so the status
        // comes out as 2.
        mStorageStatus = getStorageStatus(mStoragePlace);
    }
}
