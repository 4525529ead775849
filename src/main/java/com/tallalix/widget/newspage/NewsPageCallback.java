package com.tallalix.widget.newspage;

import android.content.Context;

/** What the launcher tells the news page it hosts. */
public interface NewsPageCallback {
    /**
     * Called once, with the host's context, before the other calls.
     */
    void onCreate(Context context);

    void onResume();

    void onPause();

    void onDestory();

    /**
     * The set of installed apps changed.
     */
    void onAppsChanged();
}
