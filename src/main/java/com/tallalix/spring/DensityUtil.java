package com.tallalix.spring;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixels.
 */
public class DensityUtil {
    public static float dpToPx(float dp, Resources res) {
        // At density 2.0, 16dp gives 32 pixels. The result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
