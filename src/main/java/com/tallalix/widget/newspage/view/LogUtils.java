package com.tallalix.widget.newspage.view;

import android.util.Log;

/** The cards' debug log. */
class LogUtils {
    /**
     * Every message goes to the debug log under the caller's tag.
     */
    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
