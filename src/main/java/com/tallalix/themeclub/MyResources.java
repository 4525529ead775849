/*
 * Loads theme content from other installed packages by creating a package context for each package
 * name. It reads drawables by resource identifier, preview images from density-named asset
 * folders, and metadata from a description.xml asset parsed with XmlPullParser. Each public loader
 * catches its own exceptions and returns null or a partly filled result instead of throwing. Asset
 * folder names are built from densityString, which the constructor sets. Decoded bitmaps are
 * wrapped with the system Resources.
 */
package com.tallalix.themeclub;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyResources {
    static final String TAG = MyResources.class.getSimpleName();

    private static final String THEME_VALUE_PATH = "assets/theme_values.xml";
    private static final String DEFAULT_THEME_PATH = "/system/framework/framework-res.apk";
    private static final String THEME_ICON_FOLDER_PREFIX = "icon";
    private static final String THEME_PREVIEW_FOLDER_PREFIX = "preview";
    private static final String THEME_PICTURE_FOLDER_PREFIX = "drawable";
    private static final String THEME_DESCRIPTION_PATH = "description.xml";
    private static final String THEME_ASSETS_FOLDER = "assets/";

    public static final int THEME_VALUE_NOTFOUND = 0x80000000;

    /**
     * Base names of preview images; getThemePreview appends THEME_PREVIEW_SUFFIX to any name that
     * has no dot.
     */
    public static final String THEME_PREVIEW_APP = "theme_preview_app";
    public static final String THEME_PREVIEW_ICON = "theme_preview_icon";
    public static final String THEME_PREVIEW_THUMB = "theme_preview_thumb";
    public static final String THEME_PREVIEW_LAUNCHER = "theme_preview_launcher";
    public static final String THEME_PREVIEW_OTHER_PREFIX = "theme_preview_other_";
    public static final String THEME_PREVIEW_LOCKSCREEN = "theme_preview_lockscreen";
    public static final String THEME_PREVIEW_LOCKSCREEN_THUMB = "theme_preview_lockscreen_thumb";
    public static final String THEME_PREVIEW_SUFFIX = ".jpg";
    public static final String THEME_ICON_SUFFIX = ".png";

    public static final String THEME_LOCKSCREEN_WALLPAPER = "default_wallpaper_lockscreen";

    /**
     * Density qualifier used to build asset folder names such as preview-xxhdpi; the constructor
     * overwrites the initial mdpi.
     */
    String densityString = "mdpi";

    /**
     * Result holder filled by getThemeInfo: path and package come from the caller, text fields
     * from description.xml tags, and the two bitmaps from the preview folder; any field stays null
     * if its tag or asset is absent.
     */
    public static class ThemeInfo {
        public Bitmap thumb;
        public Bitmap iconThumb;
        public String packageName;
        public String themePath;
        public String title;
        public String author;
        public String description;
        public String version;
        public String themeType;
        public String font;
    }
    public static String sThemeIconFolder = "";
    public static String sThemePreviewFolder = "";
    /**
     * Used in place of a themePath argument that is null or empty.
     */
    public static String sThemePath = DEFAULT_THEME_PATH;

    public MyResources() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int density = dm.densityDpi;
        // Set to xxhdpi whatever densityDpi reports, so preview lookups start in the
        // preview-xxhdpi folder.
        densityString = "xxhdpi";
    }

    private AssetManager getAssets( Context context, String packageName ) throws Exception{
        // createPackageContext throws if the package is not installed; every caller here catches
        // Exception, so a missing package yields a null result.
        Context con = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        return con.getAssets();
    }

    private Resources getResources(Context context, String packageName ) throws Exception{
        Context con = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        return con.getResources();
    }

    public BitmapDrawable getResPicture(Context context, String packageName, String themePath,
            String name) {
        BitmapDrawable d = null;
        String path = "";
        if (TextUtils.isEmpty(themePath))
            path = sThemePath;
        else
            path = themePath;

        try {
            Resources resources = getResources(context, packageName);
            Bitmap bmp = null;
            // Looks the name up as a drawable in the theme package's own resources; getIdentifier
            // returns 0 when it is absent, which leaves bmp and the result null.
            int resId = resources.getIdentifier(name, "drawable", packageName);
            if (resId > 0) {
                bmp = BitmapFactory.decodeResource(resources, resId);
            }

            if (bmp != null) {
                // Wrapped with the system Resources, so the drawable takes its density from system
                // display metrics rather than from the theme package.
                d = new BitmapDrawable(Resources.getSystem(), bmp);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    public BitmapDrawable getThemeImage( Context context, String packageName, String themePath, String name ){
        BitmapDrawable d = null;
        String path = "";
        if( TextUtils.isEmpty(themePath) ) path = sThemePath;
        else path = themePath;

        AssetManager assets;

        try {
            assets = getAssets( context, packageName );
            Bitmap bmp = null;
            InputStream is = null;
            try {
                is = assets.open( "preview-" + densityString + "/" + name );
                bmp = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
                // fall back to the default preview folder
                try {
                    is = assets.open( "preview-hdpi-960x540" + "/" + name );
                    bmp = BitmapFactory.decodeStream(is);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Closes the stream that opened; if both opens failed, is stays null and bmp stays
            // null.
            if( is != null ){
                is.close();
            }

            if ( bmp != null ) {
                d = new BitmapDrawable(Resources.getSystem(), bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    public ThemeInfo getThemeInfo( Context aContext, String aThemePath, String aPackageName ){
        AssetManager assetManager = null;
        ThemeInfo ti = null;
        // Both arguments are required; otherwise null is returned without touching the package.
        if( aThemePath != null && aPackageName != null){
            ti = new ThemeInfo();
            ti.themePath = aThemePath;
            ti.packageName = aPackageName;
        }else{
            return ti;
        }

        InputStream is = null;
        try {
            // Unlike the two helpers above, this context also sets CONTEXT_INCLUDE_CODE.
            assetManager = aContext.createPackageContext(aPackageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getAssets();
            is = assetManager.open( THEME_DESCRIPTION_PATH );

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setValidating(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);

            int event = parser.getEventType();
            // Walks every event; only start tags with one of the six known names are read, and
            // nextText consumes the element text and stops on its end tag. If a tag repeats, the
            // last value wins.
            while( event != XmlPullParser.END_DOCUMENT ){
                String strTmp;
                switch( event ){
                    case XmlPullParser.START_TAG:
                        strTmp = parser.getName();
                        if("title".equals(strTmp)){
                            ti.title = parser.nextText();

                        }else if("author".equals(strTmp)){
                            ti.author = parser.nextText();
                        }else if("description".equals(strTmp)){
                            ti.description = parser.nextText();

                        }else if("version".equals(strTmp)){
                            ti.version = parser.nextText();

                        }else if("type".equals(strTmp)){
                            ti.themeType = parser.nextText();

                        }else if("font".equals(strTmp)){
                            ti.font = parser.nextText();
                        }
                        break;
                }
                event = parser.next();
            }
            // After the metadata, the thumb and the launcher preview are read in turn, both from
            // the density preview folder.
            is.close();

            is = assetManager.open( "preview-" + densityString + "/" + "theme_preview_thumb.jpg" );
            ti.thumb = BitmapFactory.decodeStream(is);
            is.close();

            is = assetManager.open( "preview-" + densityString + "/" + "theme_preview_launcher.jpg" );
            // This stream is left open here and is closed in the finally block.
            ti.iconThumb = BitmapFactory.decodeStream(is);

        } catch (Exception e) {
            // Reached on any failure, including a missing description.xml; if the assets were
            // obtained but no thumb was decoded yet, both previews are tried again so a theme
            // without metadata can still show images.
            if(ti.thumb == null && assetManager != null){
                try {
                    is = assetManager.open( "preview-" + densityString + "/" + "theme_preview_thumb.jpg" );
                    ti.thumb = BitmapFactory.decodeStream(is);
                    is = assetManager.open( "preview-" + densityString + "/" + "theme_preview_launcher.jpg" );
                    ti.iconThumb = BitmapFactory.decodeStream(is);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            e.printStackTrace();
            Log.e(TAG, "Exception happened when getThemeInfo, msg = "+ e.getMessage());
        } finally{
            // Closes whichever stream was opened last, on both the normal and the exception path.
            if( is != null ){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // For any non-null inputs this is a ThemeInfo, possibly with only themePath and
        // packageName set.
        return ti;
    }

    public BitmapDrawable getThemePreview(Context context, String packageName, String themePath, String name) {
        // A name with no dot gets .jpg, e.g. theme_preview_thumb becomes theme_preview_thumb.jpg,
        // while icon.png is kept; a null name throws NullPointerException here.
        if (name.indexOf(".") < 0) {
            name += THEME_PREVIEW_SUFFIX;
        }
        return getThemeImage(context, packageName, themePath, name);
    }
}
