package com.tallalix.view.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets a closing screen drop the pictures of its views (backgrounds and image drawables) so
 * they can be collected.
 */
public class ImageBlurUtil {

    public static void releaseImage(View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundDrawable(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    public static void releaseImageAndCollect(View view, boolean collect) {
        releaseImage(view);
        if (collect) {
            System.gc();
        }
    }

    public static void releaseView(View view) {
        releaseImage(view);
    }

    public static void releaseViewTree(View view, boolean collect) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseViewTree(group.getChildAt(i), false);
            }
        }
        releaseImageAndCollect(view, collect);
    }

    /** As releaseImage; the security centre's launcher screen calls it under this name. */
    public static void recycle(View view) {
        releaseImage(view);
    }

    /** As releaseImageAndCollect, under the name the security centre's launcher screen calls. */
    public static void recycleWithFlag(View view, boolean collect) {
        releaseImageAndCollect(view, collect);
    }
}
