package com.tallalix.freemelite.lockscreen.mood.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.tallalix.freemelite.lockscreen.mood.MoodManager;

/**
 * Facts about the device the lock screen runs on.
 */
public class DeviceUtils {
    /** Devices before Android 4.4, where the lock screen is shown as an overlay window. */
    public static boolean isLegacyDevice() {
        // API level 19 is Android 4.4.
        return Build.VERSION.SDK_INT < 19;
    }

    public static boolean isKeyguardLocked() {
        // Uses MoodManager's context, so MoodManager must already hold one.
        Context context = MoodManager.getInstance().getContext();
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as not locked.
        return km != null && km.isKeyguardLocked();
    }

    /** Whether an app of the music category is installed. */
    public static boolean hasCustomMusicPlayer() {
        return getMusicPlayerPackage() != null;
    }

    public static String getMusicPlayerPackage() {
        Context context = MoodManager.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // Null when no activity handles the music category.
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }
}
