/*
 * Keeps the screen width, height and status bar height in one shared instance that is filled from
 * an activity. initScreen must run first, because until then the three plain getters return 0.
 */
package com.tallalix.sc.call.phone.mark.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class CPM_ScreenUtils {
    private CPM_ScreenUtils() { }

    private static class ScreenUtilsHolder {
        private static CPM_ScreenUtils screenUtils = new CPM_ScreenUtils();
    }

    public static CPM_ScreenUtils getInstance() {
        return ScreenUtilsHolder.screenUtils;
    }

    public Object readResolve() {
        return getInstance();
    }

    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;

    public int getScreenW() {
        return screenWidth;
    }

    public int getScreenH() {
        return screenHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Reads the status_bar_height id from the internal dimension class through reflection and
     * converts it to pixels for this activity; any failure is printed and 0 is returned.
     */
    public int getStatusBarHeight(Activity activity) {
        Class<?> c = null;
        int height = 0;
        Object dimen = null;
        int resId = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            dimen = c.newInstance();
            Field field = c.getField("status_bar_height");
            resId = Integer.parseInt(field.get(dimen).toString());
            height = activity.getResources().getDimensionPixelSize(resId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return height;
    }

    /**
     * The size fields are refreshed only on this call, so the values reflect the display of the
     * activity passed in at that moment.
     */
    public void initScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        statusBarHeight = getStatusBarHeight(activity);
    }
}
