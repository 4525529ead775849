package com.tallalix.widget.moodalbum.animate;

import com.tallalix.home.LauncherAnimatorUpdateListener;

/**
 * The mood album's animation listener: the launcher's one, whose onAnimationUpdate(a, b) gets
 * 1 - value and the animated value.
 */
public abstract class CameraAnimatorUpdateListener extends LauncherAnimatorUpdateListener {
}
