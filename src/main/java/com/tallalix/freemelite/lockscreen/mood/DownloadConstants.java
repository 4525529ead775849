package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.freemelite.R;

/**
 * Settings of the picture-pack downloads and the art of the update screen.
 */
public final class DownloadConstants {
    /** Picture packs download one at a time. */
    public static final int DOWNLOAD_CONFIG = 1;
    /**
     * Drawable resource ids, not drawables.
     */
    public static final int indicatorDot = R.drawable.mood_indicator_dot;
    public static final int previewPlaceholder = R.drawable.mood_preview_placeholder;
}
