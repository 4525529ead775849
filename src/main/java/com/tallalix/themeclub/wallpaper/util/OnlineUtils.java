package com.tallalix.themeclub.wallpaper.util;

import android.view.View;
import android.widget.ScrollView;

/**
 * Helpers of the online lists.
 */
public class OnlineUtils {

    /**
     * Whether the scroll view is scrolled to its bottom (its content's end is in sight) and no
     * load is showing its loading view, so the next page may be asked for.
     */
    public static boolean scrollButtom(View view, View loading) {
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            return false;
        }
        ScrollView scrollView = (ScrollView) view;
        View content = scrollView.getChildAt(0);
        // A scroll view with no child never counts as at the bottom; 300 scrolled plus 500 tall
        // reaches content of 800.
        return content != null && scrollView.getScrollY() + scrollView.getHeight() >= content.getMeasuredHeight();
    }
}
