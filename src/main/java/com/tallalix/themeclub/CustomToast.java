package com.tallalix.themeclub;

import android.content.Context;
import android.widget.Toast;

/**
 * The theme club's toast: a duration in milliseconds, long from 3 seconds up.
 */
public class CustomToast {

    public static void showToast(Context context, String text, int duration) {
        // Toast has only two lengths: 2000 gives short, and 3000 or more gives long.
        Toast.makeText(context, text, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }
}
