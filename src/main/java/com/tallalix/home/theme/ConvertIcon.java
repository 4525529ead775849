/*
 * Turns theme and app icons into square bitmaps of one shared size, which initIconSize derives
 * from the screen the first time an entry point finds it unset. convertIconBitmap scales and
 * centres an icon while keeping its aspect ratio, getMaskBitmap renders a mask at full size, and
 * coverBitmapNoCut paints a cover background with a shrunken icon onto a caller's canvas.
 * initThemeParam sets the theme-scaled size and the cover background id. convertIconBitmap and
 * getMaskBitmap draw through the one static sCanvas while holding its lock.
 */
package com.tallalix.home.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

public final class ConvertIcon
{
    /**
     * initThemeParam picks its fallback scale from this type when the theme gives no positive
     * Scale.
     */
    public static enum IconBgTpye
    {
        MASK, COVER, SCALE;

        IconBgTpye()
        {
        }
    }

    private static IconBgTpye mIconBgTpye = IconBgTpye.MASK;
    /**
     * Icon size times theme scale, set by initThemeParam; 128 until then.
     */
    private static int sThemeParamScale = 128;
    /**
     * These stay -1 until initIconSize runs; convertIconBitmap, getMaskBitmap and initThemeParam
     * test for -1 before using them.
     */
    private static int sIconSize = -1;
    private static int sIconWidth = -1;
    private static int sIconHeight = -1;
    private static int sCoverBackgroundId = -1;
    private static final Rect sOldBounds = new Rect();
    /**
     * Shared canvas that convertIconBitmap and getMaskBitmap point at a fresh bitmap while holding
     * its lock.
     */
    private static final Canvas sCanvas = new Canvas();

    private static final String[] drawabledirs =
	{
        "res/drawable-hdpi/",
        "res/drawable-xhdpi/", 
        "res/drawable-xxhdpi/", 
	};

    static
    {
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(4, 2));
    }

    /**
     * Returns a new icon-sized ARGB bitmap with the icon fitted and centred, or null for a null
     * icon. PaintDrawables are given the icon size as their intrinsic size, and density-less
     * BitmapDrawables the screen density, before their size is read.
     */
    public static Bitmap convertIconBitmap(Drawable icon, Resources res, boolean needFilter, int iconType)
    {
        int Heightsize;
        int textureWidth;
        int sourceWidth;
        int sourceHeight;
        Heightsize = sIconHeight;
        textureWidth = sIconWidth;
        Bitmap bitmap = null;
        if(icon == null)
        {
            Log.e("ConvertIcon", "convertIconBitmap -- 2 -- icon == null, retur null");
            return null;
        }
        synchronized(sCanvas)
        {
            if(sIconWidth == -1) 
            {
                // The size locals were copied before the lock, so they are reloaded after the size
                // is computed.
                initIconSize(res);
                Heightsize = sIconHeight;
                textureWidth = sIconWidth;
            }
            if(icon instanceof PaintDrawable)
            {
                ((PaintDrawable)icon).setIntrinsicHeight(Heightsize);
                ((PaintDrawable)icon).setIntrinsicWidth(textureWidth);
            } 
            else if(icon instanceof BitmapDrawable)
            {
                int density = ((BitmapDrawable)icon).getBitmap().getDensity();
                if(density == 0)
                {
                    ((BitmapDrawable)icon).setTargetDensity(res.getDisplayMetrics());
                }
            } 
            else if(icon instanceof NinePatchDrawable)
            {
                android.graphics.Bitmap.Config config;
                if(icon.getOpacity() != -1)
                {
                    config = android.graphics.Bitmap.Config.ARGB_8888;
                } 
                else
                {
                    config = android.graphics.Bitmap.Config.RGB_565;
                }
                android.graphics.Bitmap bitmap1 = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), config);
                android.graphics.Canvas canvas = new Canvas(bitmap1);
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                icon.draw(canvas);
            }
            bitmap = Bitmap.createBitmap(sIconWidth, sIconHeight, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);
            sourceWidth = icon.getIntrinsicWidth();
            sourceHeight = icon.getIntrinsicHeight();
            // An icon with no intrinsic size yields the blank, transparent bitmap.
            if(sourceWidth <= 0 || sourceHeight <= 0)
            {
                return bitmap;
            }
            // Fit the icon into the target square while keeping its aspect ratio
            float arg1 =(float)sourceWidth /(float)sourceHeight;
            // With a 180x180 target, a 200x100 icon has ratio 2.0, so height becomes 180/2 = 90
            // and it is drawn at left 0, top 45; a square icon keeps 180x180.
            if(sourceWidth > sourceHeight) 
            {
                Heightsize =(int)((float)textureWidth /arg1);
            } else
            if(sourceHeight > sourceWidth) 
            {
                textureWidth = (int)((float)Heightsize * arg1);
            }
            int left =(sIconWidth - textureWidth) / 2;
            int top =(sIconHeight - Heightsize) / 2;
            // The drawable's own bounds are put back after the draw.
            sOldBounds.set(icon.getBounds());
            icon.setBounds(left, top, left + textureWidth, top + Heightsize);
            icon.draw(sCanvas);
            icon.setBounds(sOldBounds);
            sCanvas.setBitmap(null);
        }
        return bitmap;
    }

    /**
     * Paints the cover background stretched over the whole icon square, then the icon centred with
     * each side capped at 62% of the icon size, aspect ratio not kept; a 180 px icon caps at
     * (int)111.6 = 111. Needs the icon size already set, and draws nothing when converted is null.
     */
    static void coverBitmapNoCut(Drawable icon, Bitmap converted, Resources res, Canvas canvas)
    {
        if(converted != null)
        {
            Drawable drawableBackground = ThirdPartTallalixThemeUtil.getDrawable(sCoverBackgroundId, res);
            if(drawableBackground != null)
            {
                sOldBounds.set(drawableBackground.getBounds());
                drawableBackground.setBounds(0, 0, sIconWidth, sIconHeight);
                drawableBackground.draw(canvas);
                drawableBackground.setBounds(sOldBounds);
            }
            int tmp = 0;
            int iconWidth = icon.getIntrinsicWidth();
            if(iconWidth > (tmp = (int)(sIconWidth * 0.62)))
                iconWidth = tmp;
            tmp = 0;
            int iconHeight = icon.getIntrinsicHeight();
            if(iconHeight > (tmp = (int)(sIconHeight * 0.62)))
                iconHeight = tmp;
            int left = (sIconWidth - iconWidth) / 2;
            int top = (sIconHeight - iconHeight) / 2;      
            icon.setBounds(left, top, left + iconWidth, top + iconHeight);
            icon.draw(canvas);
        }
    }

    /**
     * Stores SCALE before returning it, so later initThemeParam calls use the 0.88 fallback.
     */
    public static IconBgTpye getIconBgTpye()
    {
        mIconBgTpye = IconBgTpye.SCALE;
        return mIconBgTpye;
    }

    /**
     * -1 until the icon size is initialised.
     */
    public static int getIconSize() { 
        return sIconSize; 
    }

    /**
     * Recycles the previous mask before building another, so a bitmap returned earlier must not be
     * drawn again. The mask is stretched over the whole icon square.
     */
    public static Bitmap getMaskBitmap(Resources res, int maskBgId){
        if(mMaskBitmap != null){
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }
        Drawable mask = ThirdPartTallalixThemeUtil.getDrawable(maskBgId, res);

        if(sIconWidth == -1)
            initIconSize(res);

        mMaskBitmap = Bitmap.createBitmap(sIconWidth, sIconHeight, android.graphics.Bitmap.Config.ARGB_8888);
        mask.setBounds(0, 0, sIconWidth, sIconHeight);

        synchronized(sCanvas)
        {
            Canvas canvas = sCanvas;
            canvas.setBitmap(mMaskBitmap);
            mask.draw(canvas);
            sCanvas.setBitmap(null);
        }
        return mMaskBitmap;
    }

    public static int getThemeParamScale() {
        return sThemeParamScale;
    }

    /**
     * Both sides are one sixth of the screen's shorter side, so icons are square; a 1080x1920
     * screen gives 1080*6/36 = 180. Without resources or display metrics the size stays 180.
     */
    private static void initIconSize(Resources res)
    {
        int outWidth = 180;
        int outHeight = 180;
        if(res != null) {
            DisplayMetrics displayMetrics = res.getDisplayMetrics();
            if(displayMetrics != null) {
                if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                    outWidth = displayMetrics.widthPixels;
                    outHeight = outWidth;
                } else {
                    outWidth = displayMetrics.heightPixels;
                    outHeight = outWidth;
                }
                outWidth = (outWidth * 6) / 36;
                outHeight = (outHeight * 6) / 36;
            }
        }
        sIconHeight = outHeight;
        sIconSize = outHeight;
        sIconWidth = outWidth;
    }

    /**
     * Sets sThemeParamScale to icon size times the theme's Scale or the background type's
     * fallback; a 180 px icon with no theme scale and type SCALE gives (int)(180*0.88) = 158.
     */
    public static void initThemeParam(Resources res, int maskBgId, int pyramidBgId, int coverBackgroundId)
    {
        // getScale returns the theme's scale, or its initial 0 when the theme gives none.
        IconParam iconParam = new IconParam("themeInfo.xml");
        iconParam.parseXml();
        float scale = iconParam.getScale();
        if(scale <= 0.0F)
            if(mIconBgTpye == IconBgTpye.COVER)
            {
                scale = 0.62F;
            } 
            else 
            if(mIconBgTpye == IconBgTpye.SCALE)
            {
                scale = 0.88F;
            } else  
            if(mIconBgTpye == IconBgTpye.MASK)
            {
                scale = 0.71F;
            }
        if(sIconSize == -1)
            initIconSize(res);
        
        sThemeParamScale =(int)((float)sIconSize * scale);
        setIconBgFgResId(maskBgId, pyramidBgId, coverBackgroundId);
    }

    private static void setIconBgFgResId(int maskBgId, int pyramidBgId, int coverBackgroundId)
    {
    	sCoverBackgroundId = coverBackgroundId;
    }

    /**
     * Last mask from getMaskBitmap; each call recycles and replaces it.
     */
    public static Bitmap mMaskBitmap = null;
}
