package com.obtezo.security.lite;

/** The animations and drawables that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class AnimationResIds {
    /**
     * frame_animation and spinner_animation come from AppResources, the others from R.
     */
    public static final int frame_animation = AppResources.DrawableRes.frame_animation;
    public static final int loading_rotate = com.tallalix.freemelite.R.anim.loading_rotate;
    public static final int pressScale = com.tallalix.freemelite.R.anim.press_scale;
    public static final int releaseScale = com.tallalix.freemelite.R.anim.release_scale;
    public static final int spinner_animation = AppResources.ExtraRes.spinner_animation;
}
