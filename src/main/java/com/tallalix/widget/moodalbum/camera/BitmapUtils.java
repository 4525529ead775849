package com.tallalix.widget.moodalbum.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Scaling and cropping of the mood album's pictures. */
public class BitmapUtils {
    /** The bitmap scaled and centre-cropped to width x height; the source is recycled if asked. */
    public static Bitmap resizeAndCropCenter(Bitmap bitmap, int width, int height, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // An equal size returns the source itself, which is then not recycled even when asked.
        if (w == width && h == height) {
            return bitmap;
        }
        // The larger factor makes the picture cover the whole target, and the overflow is cut off.
        // Example: 200x100 into 100x100 gives scale 1, drawn at x -50.
        float scale = Math.max((float) width / w, (float) height / h);
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.translate((width - w * scale) / 2f, (height - h * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        if (recycle) {
            bitmap.recycle();
        }
        return target;
    }

    /** The bitmap scaled by scale[0] across and scale[1] down; the source is recycled if asked. */
    public static Bitmap resizeBitmapWithScale(Bitmap bitmap, float[] scale, boolean recycle) {
        // At least 1 pixel each way, because createScaledBitmap rejects a size of 0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale[0]));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale[1]));
        Bitmap target = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the source itself, which must then not be recycled.
        if (recycle && target != bitmap) {
            bitmap.recycle();
        }
        return target;
    }
}
