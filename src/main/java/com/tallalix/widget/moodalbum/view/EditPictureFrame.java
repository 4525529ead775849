package com.tallalix.widget.moodalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The picture being edited, with its mood text, in the editing dialog. */
public class EditPictureFrame extends FrameLayout {
    /**
     * Made only by layout inflation.
     */
    public EditPictureFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
