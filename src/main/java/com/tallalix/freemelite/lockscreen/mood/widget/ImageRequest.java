package com.tallalix.freemelite.lockscreen.mood.widget;

/**
 * A picture to fetch (url) and the key it is cached under.
 */
public class ImageRequest {
    final String url;
    /**
     * The key is used for the cache and the view tag. Requests with equal keys share one cached
     * picture.
     */
    final String key;

    public ImageRequest(String url, String key) {
        this.url = url;
        this.key = key;
    }
}
