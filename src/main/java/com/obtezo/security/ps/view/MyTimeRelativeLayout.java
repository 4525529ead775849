/*
 * A RelativeLayout whose only addition is setTimeText, which writes a string into the child
 * TextView with id Id.timeText. The inflated content must therefore contain that child before
 * setTimeText is called.
 */
package com.obtezo.security.ps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.security.lite.Id;

public class MyTimeRelativeLayout extends RelativeLayout {
    public MyTimeRelativeLayout(Context context) {
        super(context);
    }

    public MyTimeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTimeRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTimeText(String time) {
        // The child is looked up on every call. If no view has that id, findViewById yields null
        // and setText throws.
        TextView timeTextView = (TextView) findViewById(Id.timeText);
        timeTextView.setText(time);
    }
}
