package com.tallalix.widget.newspage.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the cards' images off the main thread: from memory, else from the disk cache, else from
 * the network (then kept in both). An image view shows its default image until its image arrives;
 * an image that arrives after the view was given another image is dropped.
 */
public class AsyncImageCache {
    /**
     * One instance for the whole process; the context given to from is not kept.
     */
    private static AsyncImageCache sInstance;

    /**
     * The disk settings are read on every load, so a change applies to the next image.
     */
    private static boolean sDiskCacheEnable;
    private static String sDiskCacheDir;
    private static long sDiskCacheSize;
    private static int sDiskCacheCount;
    /**
     * Counted in entries, not bytes, since sizeOf is not overridden; read only when the memory
     * cache is next created.
     */
    private static int sMemoryCacheSize = 1024;

    /**
     * Results are handed to the main thread, the only one that may touch the views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LruCache<String, Bitmap> mMemoryCache;
    private ExecutorService mExecutor;

    /** Where an image comes from: its cache key and its URL. */
    public static class NetworkImageGenerator {
        /**
         * mKey is the memory key, the view tag and, hashed, the disk file name.
         */
        final String mKey;
        final String mUrl;

        public NetworkImageGenerator(String key, String url) {
            mKey = key;
            mUrl = url;
        }
    }

    public static synchronized AsyncImageCache from(Context context) {
        if (sInstance == null) {
            sInstance = new AsyncImageCache();
        }
        return sInstance;
    }

    public static void setDiskCacheEnable(boolean enable) {
        sDiskCacheEnable = enable;
    }

    public static void setDiskCacheDir(String dir) {
        sDiskCacheDir = dir;
    }

    public static void setDiskCacheSize(long size) {
        sDiskCacheSize = size;
    }

    public static void setDiskCacheCount(int count) {
        sDiskCacheCount = count;
    }

    /** The number of images kept in memory. */
    public static void setMemoryCacheSize(int size) {
        sMemoryCacheSize = size;
    }

    private synchronized LruCache<String, Bitmap> memory() {
        if (mMemoryCache == null) {
            // At least one entry, as LruCache rejects a maximum size of 0 or less.
            mMemoryCache = new LruCache<>(Math.max(1, sMemoryCacheSize));
        }
        return mMemoryCache;
    }

    private synchronized ExecutorService executor() {
        if (mExecutor == null) {
            // Three loads run at once; the others wait in the queue.
            mExecutor = Executors.newFixedThreadPool(3);
        }
        return mExecutor;
    }

    /** Drops the pending loads and the images in memory; later loads start afresh. */
    public synchronized void stop() {
        if (mExecutor != null) {
            // Running loads are interrupted; clearing the fields lets the next load create them
            // afresh.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
            mMemoryCache = null;
        }
    }

    public void displayImage(ImageView view, int defaultRes, NetworkImageGenerator generator, int flags) {
        displayImage(view, defaultRes, 0, 0, generator, flags);
    }

    /** Shows the image, scaled down to about width x height when both are given. */
    public void displayImage(ImageView view, int defaultRes, int width, int height,
                             NetworkImageGenerator generator, int flags) {
        // The default goes first so a recycled view doesn't keep its previous image while loading.
        view.setImageResource(defaultRes);
        load(view, width, height, generator);
    }

    public void displayImage(ImageView view, Drawable defaultImage, NetworkImageGenerator generator, int flags) {
        view.setImageDrawable(defaultImage);
        load(view, 0, 0, generator);
    }

    private void load(final ImageView view, final int width, final int height, final NetworkImageGenerator generator) {
        // Set before any early return, so a result still pending for an earlier key is not shown
        // in this view.
        view.setTag(generator.mKey);
        // No URL: the default image stays.
        if (generator.mUrl == null || generator.mUrl.isEmpty()) {
            return;
        }
        // Keyed by mKey only, so an image decoded at one size is reused for any size asked under
        // the same key.
        Bitmap bitmap = memory().get(generator.mKey);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loadBitmap(generator, width, height);
                // A failed load leaves the default image and is not retried.
                if (loaded == null) {
                    return;
                }
                memory().put(generator.mKey, loaded);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only if the view still waits for this key; a view given another image
                        // since then keeps that one.
                        if (generator.mKey.equals(view.getTag())) {
                            view.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(NetworkImageGenerator generator, int width, int height) {
        // The MD5 hex of the key gives a valid file name for any key. With the disk cache off or
        // no directory, every miss goes to the network.
        File file = sDiskCacheEnable && sDiskCacheDir != null ? new File(sDiskCacheDir, md5(generator.mKey)) : null;
        byte[] data = null;
        try {
            // Reading leaves the file's modified time alone, so trimming goes by write time, not
            // last use.
            if (file != null && file.isFile()) {
                data = java.nio.file.Files.readAllBytes(file.toPath());
            } else {
                data = download(generator.mUrl);
                if (data != null && file != null) {
                    // Creates the directory before the first write.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                    // Trimmed after each write; the new file is the newest, so it goes last.
                    trimDiskCache();
                }
            }
        } catch (Exception e) {
            // Any read, download or write failure gives null, even for a download whose file could
            // not be written.
            return null;
        }
        return data == null ? null : decode(data, width, height);
    }

    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size.
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Doubles the sample while halving keeps both sides at least the target. Example:
            // 1000x800 for 200x200 gives sample 4, decoded as 250x200.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for reading.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 gives null, and nothing is cached.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Runs on every path, including an early null return.
            connection.disconnect();
        }
    }

    /** Deletes the oldest cached files while the cache holds more than its count or size. */
    private static synchronized void trimDiskCache() {
        // Null when the directory can't be listed; then nothing is trimmed.
        File[] files = new File(sDiskCacheDir).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Oldest modified first, so those are deleted first.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // A limit of 0 or less is off. Example: count 100 with 103 files deletes the 3 oldest,
        // then more while the total exceeds the size.
        for (int i = 0; i < files.length
                && ((sDiskCacheCount > 0 && files.length - i > sDiskCacheCount)
                || (sDiskCacheSize > 0 && total > sDiskCacheSize)); i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // A negative byte is formatted as unsigned 8-bit, so each byte gives exactly two
                // digits, e.g. -1 as "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // Falls back to the key's decimal hash code when MD5 is unavailable.
            return String.valueOf(key.hashCode());
        }
    }
}
