/*
 * Holds compile-time feature flags and the default wallpaper resource, plus a check for whether
 * the system has turned animations off.
 */
package com.tallalix.home;

import com.tallalix.freemelite.R;

import java.lang.reflect.Method;

public class TallalixConfig {
    public static final boolean DEFAULT_ENABLE_TALLALIX_LOCKSCREEN = true;
    public static final boolean ENABLE_PRIVATE_WIDGET_NEWS_PAGE = true;
    public static final boolean USE_GAUSSIAN_BACKGROUND_FLAG = true;
    public static final int TALLALIX_ANIMATION_FACTOR = 1;
    public static final boolean USE_GAUSSIAN_BACKGROUND_TO_PRIVATE_WIDGET_FLAG =
            USE_GAUSSIAN_BACKGROUND_FLAG && true;
    public static final int DEFAULT_WALLPAPER_ID = R.drawable.inlay_wallpaper2;
    public static final boolean USE_TOUCH_EVENT_LOG = false;
    public static final boolean USE_TALLALIX_ENVIRONMENT_FLAG = false;
    public static final boolean USE_TALLALIX_WALLPAPER_FLAG = false;
    /**
     * Each flag combined with && false is false whatever value the other flag holds.
     */
    public static final boolean USE_TEMP_DEBUG_FLAG = false && USE_TALLALIX_ENVIRONMENT_FLAG;
    public static final boolean USE_WEATHER_ICON_DEBUG_FLAG =
            USE_TALLALIX_ENVIRONMENT_FLAG && false;
    public static final boolean DRAW_SHADOW_ON_DRAGLAYER_FLAG =  // DEBUG OFF
            USE_TALLALIX_ENVIRONMENT_FLAG && false;
    public static final boolean USE_GAUSSIAN_BACKGROUND_FOR_PRIVATE_PAGE_FLAG = false;


    /**
     * Reads ValueAnimator.getDurationScale by reflection and returns true only when the scale is
     * exactly 0, as when animations are turned off. Any failure to find or call the method leaves
     * x at 1.0f, so the result is false.
     */
    public static boolean isSavePowerMode() {
        boolean result;
        float x = 1.0f;

        try {
            Class<?> c = Class.forName("android.animation.ValueAnimator");
            Method getDurationScale = c.getMethod("getDurationScale");
            Object o = getDurationScale.invoke(null);
            x = (Float) o;
        } catch (Exception e) {

        }
        result = (x == 0.0f);

        return result;
    }
}
