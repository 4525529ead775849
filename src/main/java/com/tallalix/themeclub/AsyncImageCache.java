package com.tallalix.themeclub;

import android.content.Context;
import android.widget.ImageView;

/**
 * The theme club's image loader: the news page's AsyncImageCache (the same loader), called here
 * without its flags argument.
 */
public class AsyncImageCache extends com.tallalix.widget.newspage.download.AsyncImageCache {
    private static AsyncImageCache sInstance;

    /**
     * One loader for the whole process. context is not used.
     */
    public static synchronized AsyncImageCache from(Context context) {
        if (sInstance == null) {
            sInstance = new AsyncImageCache();
        }
        return sInstance;
    }

    public void displayImage(ImageView view, int defaultRes, NetworkImageGenerator generator) {
        // Both overloads pass flags 0.
        displayImage(view, defaultRes, generator, 0);
    }

    public void displayImage(ImageView view, int defaultRes, int width, int height,
                             NetworkImageGenerator generator) {
        displayImage(view, defaultRes, width, height, generator, 0);
    }
}
