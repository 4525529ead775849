/*
 * Responds to any broadcast it is registered for by re-coordinating the system lock screen
 * wallpaper, but only when the common config reports system lock screen support.
 */
package com.tallalix.themeclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallalix.common.config.TallalixCommonConfig;
import com.tallalix.themeclub.wallpaper.util.WallpaperUtils;

public class LockScreenReceiver extends BroadcastReceiver {
    public LockScreenReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TallalixCommonConfig.isSupportSystemLockScreen(context)) {
            WallpaperUtils.coordinateSystemLockScreenWallpaper(context);
        }
    }
}
