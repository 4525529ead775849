/*
 * Sets up the app's shared components when the process starts, after the parent application's own
 * onCreate. It turns download debugging on and sets a download cache of 15728640 bytes (15 × 1024
 * × 1024). It then initializes the download manager, settings, file and mood singletons, each with
 * the application context.
 */
package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.callphone.CPM_StudySgSDKApplication;

import com.tallalix.download.DownloadManager2;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.utils.FileUtils;
import com.tallalix.freemelite.lockscreen.mood.widget.DownloadController;

public class LockscreenApplication extends CPM_StudySgSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        DownloadController.setDebugEnabled(true);
        DownloadController.setCacheSize(15728640L);
        DownloadManager2.getInstance(getApplicationContext());
        SettingsManager.init(getApplicationContext());
        FileUtils.init(getApplicationContext());
        MoodManager.getInstance().init(getApplicationContext());
    }
}
