package com.obtezo.security.lite;

/** The animations and drawables that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class AnimationResIds {
    public static final int frame_animation = AppResources.DrawableRes.frame_animation;
    public static final int loading_rotate = AppResources.ExtraRes.loading_rotate;
    public static final int pressScale = AppResources.ExtraRes.press_scale;
    public static final int releaseScale = AppResources.ExtraRes.release_scale;
    public static final int spinner_animation = AppResources.ExtraRes.spinner_animation;
}
