package com.tallalix.widget.moodalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture over the camera preview while the camera is closed. */
public class CameraPreviewForeground extends ImageView {
    public CameraPreviewForeground(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is inflated from a layout.
     */
    public CameraPreviewForeground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
