package com.tallalix.widget.moodalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The mood text written on a picture. */
public class PictureEditText extends EditText {
    /**
     * Made only by layout inflation.
     */
    public PictureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
