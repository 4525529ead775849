package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The news page's search box; a click opens the search screen. */
public class SearchBoxView extends LinearLayout {
    /**
     * The two-argument constructor lets layout XML inflate this box.
     */
    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
