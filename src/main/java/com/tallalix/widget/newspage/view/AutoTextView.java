package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The search box's hint text, which the hot words card rotates; the view text is the word that a
 * search starts with (empty while the box shows its plain hint).
 */
public class AutoTextView extends TextView {
    /**
     * Starts empty, not null, so a search with no rotated word reads "".
     */
    private String mViewText = "";

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getViewText() {
        return mViewText;
    }

    /**
     * Only the stored word changes. The shown hint text is set apart.
     */
    public void setViewText(String text) {
        mViewText = text;
    }
}
