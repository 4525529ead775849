package com.tallalix.freemelite.lockscreen.mood.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network into image views, with a placeholder until they arrive and a
 * memory cache of the set size.
 */
public class DownloadController {
    private static boolean debug;
    private static long cacheSize = 4 * 1024 * 1024;
    private static DownloadController instance;
    private static int users;

    private final LruCache<String, Bitmap> cache;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    private DownloadController() {
        cache = new LruCache<String, Bitmap>((int) cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public static void setCacheSize(long size) {
        cacheSize = size;
    }

    /** One controller for all screens; each release() ends one getInstance(). */
    public static synchronized DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController();
        }
        if (instance.executor == null) {
            instance.executor = Executors.newFixedThreadPool(2);
        }
        users++;
        return instance;
    }

    public void loadImage(final ImageView view, int placeholder, final ImageRequest request) {
        Bitmap cached = cache.get(request.key);
        if (cached != null) {
            view.setImageBitmap(cached);
            view.setTag(request.key);
            return;
        }
        view.setImageResource(placeholder);
        view.setTag(request.key);
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                if (debug) {
                    Log.d("DownloadController", "load " + request.url + " failed", e);
                }
            }
            final Bitmap result = bitmap;
            if (result != null) {
                cache.put(request.key, result);
                handler.post(() -> {
                    if (request.key.equals(view.getTag())) {
                        view.setImageBitmap(result);
                    }
                });
            }
        });
    }

    public synchronized void release() {
        synchronized (DownloadController.class) {
            if (--users <= 0 && executor != null) {
                executor.shutdownNow();
                executor = null;
                users = 0;
            }
        }
    }
}
