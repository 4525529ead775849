package com.tallalix.home;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.tallalix.home.weatherIcon.WeatherIconDrawInfo;

/**
 * The drawable of an icon's bitmap, drawn at the bitmap's own size; it can be darkened while the
 * icon is pressed.
 */
public class FastBitmapDrawable extends BitmapDrawable {
    private static final float DARK_SCALE = 0.6f;
    /** The weather drawn over the icon, if any. */
    private WeatherIconDrawInfo mWeatherIconDrawInfo;
    private Object mIconSnowEffect;

    public FastBitmapDrawable(Bitmap b) {
        super(b);
        setFilterBitmap(true);
    }

    @Override
    public int getIntrinsicWidth() {
        // The bitmap's own pixel size, with no density scaling as BitmapDrawable would apply; 0
        // without a bitmap.
        return getBitmap() != null ? getBitmap().getWidth() : 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return getBitmap() != null ? getBitmap().getHeight() : 0;
    }

    public void setColorFilterDark() {
        ColorMatrix cm = new ColorMatrix();
        // Multiplies red, green and blue by 0.6 and leaves alpha as it is. For example, 200
        // becomes 120.
        cm.setScale(DARK_SCALE, DARK_SCALE, DARK_SCALE, 1.0f);
        setColorFilter(new ColorMatrixColorFilter(cm));
    }

    public void setColorFilterNormal() {
        // Removes any color filter, not only the dark one.
        setColorFilter(null);
    }

    public WeatherIconDrawInfo getWeatherIconDrawInfo() {
        return mWeatherIconDrawInfo;
    }

    public void setWeatherIconDrawInfo(WeatherIconDrawInfo drawInfo, Context context) {
        mWeatherIconDrawInfo = drawInfo;
        // Redraws so the new weather shows.
        invalidateSelf();
    }

    public void updateWeatherIconDrawInfo(WeatherIconDrawInfo drawInfo) {
        mWeatherIconDrawInfo = drawInfo;
        invalidateSelf();
    }

    public void setIconSnowEffect(Object iconSnowEffect) {
        // Stored without a redraw.
        mIconSnowEffect = iconSnowEffect;
    }
}
