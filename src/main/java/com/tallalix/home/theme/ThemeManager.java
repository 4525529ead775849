/*
 * Supplies launcher icons, shortcut icons and wallpapers from either the launcher's own package or
 * a chosen theme package, and composites plain icons onto themed backgrounds. One lazily created
 * instance holds two contexts: mContext for the launcher and mRemoteContext for the active theme,
 * and setCurrentTheme swaps the second one. The constructor copies a bundled SQLite table of
 * component-to-icon-name rows into the data folder and loads it into mInfoCache, which
 * readSystemAppIcon checks first. Themed icons are layered from pattern, background, masked source
 * and border bitmaps looked up by name, with theme drawables cached until the theme changes.
 */
package com.tallalix.home.theme;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.tallalix.freemelite.R;
import com.tallalix.home.Util;
import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeManager {
    public static final String KEY_LAUNCHER_FOLDER = "ic_app_launcher_folder";
    public static final String KEY_LAUNCHER_LOCKSCREEN = "default_wallpaper_lockscreen";
    public static final String THEME_ICON_SUFFIX = ".png";
    static final String TAG = "ThemeManager";
    private static final String DATABASE_NAME = "application.db";
    /**
     * Number of background variants. getIconBitmapWithThemeBg picks variant componentName.length()
     * % 5 + 1, so any name maps to 1..5; for example "com.example" has length 11, giving 11 % 5 +
     * 1 = 2 and the name "ic_app_background_02".
     */
    private static final int BACKGROUND_SIZE = 5;
    /**
     * Set once by instance() and then reused for the life of the process.
     */
    private static ThemeManager mThemeManager;
    /**
     * initDatabase writes the copied database here, and initInfoCache opens it from the same
     * folder in read-only mode.
     */
    private static String DATABASE_PATH = "/data/data/com.tallalix.freemelite/databases";
    /**
     * isGoogleApp accepts these exact package names in addition to its prefix check.
     */
    private static String[] sBadgedIcon = new String[]{
            "com.android.vending",
            "com.google.android",
            "com.android.chrome"
    };
    /**
     * Captures the run of non-whitespace text between folder_preview_values"> and the next '<';
     * readFolderPreviewValue returns group 1 of the first match.
     */
    private Pattern mPattern;
    /**
     * Maps a component to a drawable name from the Package table. It is filled only in the
     * constructor, so a theme change does not reload it.
     */
    private HashMap<ComponentName, String> mInfoCache;
    /**
     * Holds only successful theme drawable lookups, keyed by drawable name. Misses are not stored,
     * so an absent name queries Resources on every call. setCurrentTheme clears it so that
     * drawables from the previous theme are not returned.
     */
    private HashMap<String, Drawable> mIconCache;
    private Context mContext;
    /**
     * Starts as the same object as mContext, which isDefaultTheme reads as the default theme.
     * setCurrentTheme replaces it with a theme package context.
     */
    private Context mRemoteContext;
    private int mScreenWidth;
    private int mScreenHeight;
    private List<String> mBadgedIcon;
    /**
     * mAssetPkgValues and mAssetPkgEntries are parallel lists. readThirdAppIcon finds a package in
     * the entries list and reads the asset named at the same index in the values list.
     */
    private List<String> mAssetPkgValues;
    private List<String> mAssetPkgEntries;


    /**
     * Private, so it runs only through instance(). Screen size, the database cache and the asset
     * lists are all set up here before any lookup can run.
     */
    private ThemeManager(Context context) {
        mPattern = Pattern.compile("folder_preview_values\">(\\S+)<");
        mInfoCache = new HashMap<ComponentName, String>();
        mIconCache = new HashMap<String, Drawable>();
        mContext = context;
        mRemoteContext = context;
        initScreenParam(context);
        int i = 0;
        boolean inited = false;
        // Up to three attempts are made. A failed read deletes the database file, so the next call
        // to initDatabase copies a fresh one. If every attempt fails, mInfoCache may hold only the
        // rows read before the failure.
        while (i < 3 && !inited) {
            inited = initInfoCache(context);
            i++;
        }
        Resources resources = context.getResources();
        mAssetPkgValues = Arrays.asList(resources.getStringArray(R.array.asset_packages_values));
        mAssetPkgEntries = Arrays.asList(resources.getStringArray(R.array.asset_packages_entries));
        mBadgedIcon = Arrays.asList(sBadgedIcon);
    }

    /**
     * Builds a palette of at most 24 colours and returns the vibrant swatch's RGB. The -1 fallback
     * is passed unchanged to drawColor by makeMaskedIcon.
     */
    private int colorFromBitmap(Bitmap bitmap) {
        Palette palette = Palette.generate(bitmap, 24);
        if (palette == null || palette.getVibrantSwatch() == null) {
            return -1;
        }
        return palette.getVibrantSwatch().getRgb();
    }

    /**
     * Copies the source bitmap into a new ARGB_8888 bitmap of the same size and draws today's day
     * number on it in bold, at 33 times the system density.
     */
    private Drawable generateCalendarIcon(Bitmap bitmap) {
        // DAY_OF_MONTH gives "1" to "31" in the default time zone.
        String day = String.valueOf(Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_MONTH));
        Resources resources = mContext.getResources();
        Bitmap calendarIcon = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(calendarIcon);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        Rect rect = new Rect();
        canvas.save();
        paint.setColor(resources.getColor(R.color.live_calendar_icon_text));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(33.0F * Resources.getSystem().getDisplayMetrics().density);
        paint.getTextBounds(day, 0, day.length(), rect);
        float horizontalPercent = resources.getFraction(R.dimen.live_calendar_horizontal_percent, 1, 1);
        float verticalPercent = resources.getFraction(R.dimen.live_calendar_vertical_percent, 1, 1);
        // The x value subtracts the glyph's left bearing twice plus the text width, so a fraction
        // of 0.5 centres the visible glyph. For example, with an icon width of 192, rect.left 2
        // and a text width of 40, x is 0.5 * (192 - 44) = 74, and the glyph spans 76..116 around
        // 96. The y value is a baseline: adding rect.height() keeps the text inside the icon for
        // fractions from 0 to 1.
        canvas.drawText(day, horizontalPercent * (calendarIcon.getWidth() - (2 * rect.left + rect.width())), verticalPercent * (calendarIcon.getHeight() - rect.height()) + rect.height(), paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), calendarIcon);
        return bitmapDrawable;
    }

    /**
     * Only BitmapDrawables can be redrawn, so any other drawable is returned as it is. The
     * calendar overlay applies when the package is in the calendar_packages array or the class
     * name equals the stored "special_calendar_name_class" preference.
     */
    private Drawable handleSpecial(Drawable drawable, String packageName, String componentName) {
        Drawable icon = drawable;
        if (!(icon instanceof BitmapDrawable)) {
            return icon;
        }
        List<String> list = Arrays.asList(mContext.getResources().getStringArray(R.array.calendar_packages));
        boolean isCalendarPackage = list.contains(packageName);
        boolean isCalendarClass = LauncherSharedPrefs.getLauncherPrefs(mContext).getString("special_calendar_name_class", "").equals(componentName);
        Drawable result = icon;
        if (isCalendarClass || isCalendarPackage) {
            result = generateCalendarIcon(((BitmapDrawable) icon).getBitmap());
        }
        return result;
    }

    /**
     * Returns false when the database could not be prepared or read, which lets the constructor's
     * loop retry.
     */
    private boolean initInfoCache(Context context) {
        boolean result = true;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        boolean isInit = this.initDatabase(context);
        if (isInit) {
            try {
                database = SQLiteDatabase.openDatabase(DATABASE_PATH + "/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
                // Reads every row of the Package table. Column 0 is a flattened "package/class"
                // string. unflattenFromString returns null when there is no '/', so such rows land
                // under a null key. A later row with the same component overwrites an earlier one.
                cursor = database.query("Package", new String[]{"componentName", "iconName"}, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        mInfoCache.put(ComponentName.unflattenFromString(cursor.getString(0)), cursor.getString(1));
                    }
                }
            } catch (Exception e) {
                // A broken database is removed so it can be copied again on the next attempt
                File file = new File(DATABASE_PATH, DATABASE_NAME);
                if (file.exists()) {
                    file.delete();
                }
                result = false;
            } finally {
                // Both handles are closed on success and on failure. Close errors are swallowed so
                // the computed result is still returned.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        database.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Captures the default display's pixel size once. Only the wallpaper cropping in
     * setCurrentTheme reads these values, and nothing in this class updates them afterwards.
     */
    private void initScreenParam(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
    }

    /**
     * The context argument matters only on the first call. Later calls return the existing
     * instance with its original context. Creation is synchronized on the class so that concurrent
     * first calls build a single instance.
     */
    public static ThemeManager instance(Context context) {
        if (mThemeManager == null) {
            synchronized (ThemeManager.class) {
                if (mThemeManager == null) {
                    mThemeManager = new ThemeManager(context);
                }
            }
        }
        return mThemeManager;
    }

    /**
     * The output always matches the mask's size. The source is scaled down only when both its
     * sides exceed the mask width, and each axis is scaled separately. For example, a 256x256 icon
     * on a 192 mask is scaled by 0.75 to 192x192. A 256x100 icon is not scaled: it is centred with
     * a negative x offset and cropped by the mask.
     */
    private Bitmap makeMaskedIcon(Bitmap mask, Bitmap bitmap, boolean isSpecial) {
        float baseWidth = mask.getWidth();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w > baseWidth && h > baseWidth) {
            Matrix matrix = new Matrix();
            matrix.setScale(baseWidth / w, baseWidth / h);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        Bitmap maskedIcon = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskedIcon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // In the default theme the whole canvas is first filled with the icon's vibrant colour, so
        // transparent parts of the icon show that tone inside the mask.
        if (isDefaultTheme()) {
            canvas.drawColor(colorFromBitmap(bitmap));
        }
        canvas.drawBitmap(bitmap, (mask.getWidth() - bitmap.getWidth()) / 2, (mask.getHeight() - bitmap.getHeight()) / 2, null);
        // DST_IN keeps the pixels already drawn only where the mask is opaque, scaling their alpha
        // by the mask's alpha. This gives the icon the mask's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
        // Marked icons get a filled triangle in the lower-right corner with points (w,h), (w/2,h)
        // and (w,h/2). For a 192 mask these are (192,192), (96,192) and (192,96). SRC_IN limits
        // the fill to pixels that the mask left painted.
        if (isSpecial) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-14041752);
            int maskW = mask.getWidth();
            int maskH = mask.getHeight();
            Path triangle = new Path();
            triangle.moveTo(maskW, maskH);
            triangle.lineTo(maskW / 2, maskH);
            triangle.lineTo(maskW, maskH / 2);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
        paint.setXfermode(null);
        return maskedIcon;
    }

    /**
     * Stacks the layers at the origin from bottom to top: pattern (non-default themes only),
     * background, masked icon, then border. The canvas takes the masked icon's size, so larger
     * layers are clipped and smaller ones leave transparent edges.
     */
    private Bitmap packAppIcon(Bitmap pattern, Bitmap background, Bitmap masked, Bitmap border) {
        Bitmap result = Bitmap.createBitmap(masked.getWidth(), masked.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (!isDefaultTheme()) {
            canvas.drawBitmap(pattern, 0.0F, 0.0F, null);
        }
        canvas.drawBitmap(background, 0.0F, 0.0F, null);
        canvas.drawBitmap(masked, 0.0F, 0.0F, null);
        canvas.drawBitmap(border, 0.0F, 0.0F, null);
        return result;
    }

    public Drawable getDrawable(int type, String iconName) {
        Drawable drawable;
        // Takes the text after the first '/'. When there is no '/', indexOf gives -1 and the whole
        // name is kept; for example "com.a/com.a.Main" yields "com.a.Main".
        String keyName = iconName.substring(iconName.indexOf("/") + 1);
        String icon = keyName;

        //Locknow for Tallalix
        switch (type) {
            case 101:
                icon = "com.obtezo.security.base.LauncherActivity";
                break;
            case 102:
                icon = "com.tallalix.healthcenter";
                break;
            case 2:
                icon = "com.tallalix.locknow";
                break;
            default:
                break;
        }
        // The theme's asset is tried first and returned without theming. Next comes the launcher's
        // asset, then a drawable resource: by keyName in the theme for type 100, or by the full
        // iconName in the launcher package for other types.
        Bitmap bitmap = readAppIconFromAsset(icon, mRemoteContext);
        if (bitmap == null) {
            Bitmap tmp = readAppIconFromAsset(icon, mContext);
            if (tmp == null) {
                if (type == 100) {
                    drawable = readDrawableByName(keyName);
                } else {
                    drawable = null;
                    int resId = 0;
                    try {
                        Resources res = mContext.getResources();
                        resId = res.getIdentifier(iconName, "drawable", mContext.getPackageName());
                        if (resId > 0) {
                            drawable = mContext.getResources().getDrawable(resId);
                        } else {
                            drawable = null;
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                drawable = new BitmapDrawable(mContext.getResources(), tmp);
            }
            // Only fallback results are composited onto the themed background, keyed by keyName
            // with no corner mark.
            if (drawable != null) {
                drawable = getDrawable(drawable, keyName, false);
            }
        } else {
            drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Themes the icon using the package name, which also selects the background variant. When no
     * bitmap comes back, as for a non-bitmap drawable, the original drawable is returned.
     */
    public Drawable getDrawable(Drawable drawable, ComponentName componentName) {
        Bitmap tmpBitmap = getIconBitmapWithThemeBg(drawable, componentName.getPackageName(), 0, false);
        Drawable bitmapDrawable;
        if (tmpBitmap != null) {
            bitmapDrawable = new BitmapDrawable(mContext.getResources(), tmpBitmap);
        } else {
            bitmapDrawable = drawable;
        }
        return bitmapDrawable;
    }

    /**
     * Like the ComponentName overload, but the caller supplies the key string and whether the
     * corner triangle is drawn.
     */
    public Drawable getDrawable(Drawable drawable, String componentName, boolean isGoogleApp) {
        Bitmap tmpBitmap = getIconBitmapWithThemeBg(drawable, componentName, 0, isGoogleApp);
        Drawable bitmapDrawable;
        if (tmpBitmap != null) {
            bitmapDrawable = new BitmapDrawable(mContext.getResources(), tmpBitmap);
        } else {
            bitmapDrawable = drawable;
        }
        return bitmapDrawable;
    }

    /**
     * Builds a themed icon from a bitmap drawable. A drawable that is not a BitmapDrawable, or
     * null input, returns null, so callers keep the original icon.
     */
    public Bitmap getIconBitmapWithThemeBg(Drawable drawable, String componentName, int type, boolean isGoogleDefault) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable && componentName != null) {
            Bitmap src = ((BitmapDrawable) drawable).getBitmap();
            Drawable tmp;
            tmp = readDrawableByName("ic_app_background_0" + (componentName.length() % BACKGROUND_SIZE + 1));
            // Each layer comes from the theme when the theme has that name, and otherwise from the
            // launcher's bundled resource. Every layer is cast to BitmapDrawable, so each resource
            // must be a bitmap.
            Bitmap bg = ((BitmapDrawable) (tmp == null ? mContext.getResources().getDrawable(R.drawable.ic_app_background_01) : tmp)).getBitmap();
            tmp = readDrawableByName("ic_app_pack_mask");
            Bitmap mask = ((BitmapDrawable) (tmp == null ? mContext.getResources().getDrawable(R.drawable.ic_app_pack_mask) : tmp)).getBitmap();
            tmp = readDrawableByName("ic_app_pack_pattern");
            Bitmap pattern = ((BitmapDrawable) (tmp == null ? mContext.getResources().getDrawable(R.drawable.ic_app_pack_pattern) : tmp)).getBitmap();
            tmp = readDrawableByName("ic_app_pack_border");
            Bitmap border = ((BitmapDrawable) (tmp == null ? mContext.getResources().getDrawable(R.drawable.ic_app_pack_border) : tmp)).getBitmap();
            bitmap = packAppIcon(pattern, bg, makeMaskedIcon(mask, src, isGoogleDefault), border);
        }
        return bitmap;
    }

    /**
     * Copies the database only when the target file is missing, and returns true immediately when
     * it already exists. The source is the readable system copy when present, otherwise the
     * bundled raw resource.
     */
    public boolean initDatabase(Context context) {
        boolean isSuccess = false;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File wholePath = new File(DATABASE_PATH, DATABASE_NAME);
        if (!wholePath.exists()) {
            try {
                File path = new File(DATABASE_PATH);
                if (!path.exists()) {
                    path.mkdirs();
                }
                // The data is written to a "tmp" sibling and then renamed, so the final path does
                // not hold a partly written copy. A leftover temp file from a failed run is
                // deleted first.
                File tmpTarget = new File(DATABASE_PATH, DATABASE_NAME + "tmp");
                if (tmpTarget.exists()) {
                    tmpTarget.delete();
                }
                File originPath = new File("/system/etc/", DATABASE_NAME);
                if (originPath.exists() && originPath.canRead()) {
                    inputStream = new FileInputStream(originPath);
                } else {
                    inputStream = context.getResources().openRawResource(R.raw.application);
                }
                outputStream = new FileOutputStream(tmpTarget);
                byte[] buffer = new byte[2048];
                int length;
                // read returns -1 at end of stream, which ends the loop. Up to 2048 bytes are
                // copied per pass.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                // The stream is closed before the rename so that all bytes are on disk. The later
                // close in finally is then repeated on an already closed stream.
                outputStream.close();
                tmpTarget.renameTo(wholePath);
                isSuccess = true;
            } catch (Exception e) {
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Compares references. setCurrentTheme assigns mContext itself for the default theme and after
     * a failed package lookup, so both cases count as default.
     */
    public boolean isDefaultTheme() {
        return mContext == mRemoteContext;
    }

    /**
     * Matches any package that starts with the prefix, plus the exact names in sBadgedIcon.
     */
    public boolean isGoogleApp(ComponentName componentName) {
        return componentName.getPackageName().startsWith("com.google.android")
                || mBadgedIcon.contains(componentName.getPackageName());
    }

    /**
     * With the launcher context, the icon always comes from icon-xhdpi. It is then enlarged to
     * 256x256 above 480 dpi and to 180x180 from 321 to 480 dpi. Any other context picks its folder
     * by density.
     */
    public Bitmap readAppIconFromAsset(String iconName, Context context) {
        IOException ioe;
        Bitmap bitmap = null;
        InputStream istr = null;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int density = dm.densityDpi;
        try {
            if (context == mContext) {
                istr = context.getAssets().open("icon-xhdpi/" + iconName + ".png");
                bitmap = BitmapFactory.decodeStream(istr);

                // Scale the xhdpi icon up on denser screens
                if (density > 480) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
                    // createScaledBitmap can return the same bitmap when the size already matches.
                    // Recycling in that case would destroy the result, so only a new copy triggers
                    // the recycle.
                    if (scaledBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = scaledBitmap;
                    }
                } else if (density > 320) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 180, 180, true);
                    if (scaledBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = scaledBitmap;
                    }
                }
            } else {
                if (density < 320) {
                    // Below 320 dpi the folder name carries the screen height and width, except
                    // that a 540-wide screen always uses 960. For example, 480x800 gives
                    // "icon-hdpi-800x480" and 540 wide gives "icon-hdpi-960x540". Above 320 dpi it
                    // uses icon-xxhdpi, and at exactly 320 it uses icon-xhdpi.
                    int k = dm.widthPixels == 540 ? 960 : dm.heightPixels;
                    istr = context.getAssets().open("icon-hdpi-" + k + "x" + dm.widthPixels + "/" + iconName + ".png");
                    bitmap = BitmapFactory.decodeStream(istr);
                } else if (density > 320) {
                    istr = context.getAssets().open("icon-xxhdpi/" + iconName + ".png");
                    bitmap = BitmapFactory.decodeStream(istr);
                } else {
                    istr = context.getAssets().open("icon-xhdpi/" + iconName + ".png");
                    bitmap = BitmapFactory.decodeStream(istr);
                }
            }
        } catch (IOException e) {
            // A missing asset raises IOException here, so the method returns null and callers move
            // to their next fallback.
            ioe = e;
            bitmap = null;
            Log.i("ThemeManager", "IOException 1:" + ioe.getMessage());
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException ex) {

                }
            }
        }
        return bitmap;
    }

    /**
     * Looks the name up in the current theme package. In the default theme that is the launcher's
     * own resources. Returns null when no such drawable exists.
     */
    public Drawable readDrawableByName(String assetName) {
        Drawable drawable;
        if (mIconCache.containsKey(assetName)) {
            drawable = mIconCache.get(assetName);
        } else {
            drawable = null;
            try {
                Resources res = mRemoteContext.getResources();
                int resId = res.getIdentifier(assetName, "drawable", mRemoteContext.getPackageName());
                if (resId > 0) {
                    drawable = res.getDrawable(resId);
                    mIconCache.put(assetName, drawable);
                }
            } catch (Exception e) {
                drawable = null;
            }
        }
        return drawable;
    }

    /**
     * Reads theme_values.xml from the theme's assets, sizing the buffer by available(), and
     * decodes it as UTF-8. Returns the first regex capture, or null when the asset is missing or
     * nothing matches.
     */
    public String readFolderPreviewValue() {
        String result = null;
        AssetManager assetMgr = mRemoteContext.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetMgr.open("theme_values.xml");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String content = new String(buffer, "utf-8");
            Matcher matcher = mPattern.matcher(content);
            if (matcher.find()) {
                result = matcher.group(1);
            }
        } catch (IOException e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Tries three sources in order. First, a component found in the database uses its mapped name,
     * as a theme drawable with the calendar handling and then as an asset. Second, a badged
     * package tries assets named after the package and then the class. Third, any other app goes
     * through readThirdAppIcon unless the default icon size setting is on. Null means no themed
     * icon was found.
     */
    public Drawable readSystemAppIcon(ComponentName componentName) {
        Context context;
        Drawable drawable = null;
        context = mRemoteContext;
        String componentString = componentName.getPackageName();
        if (mInfoCache.containsKey(componentName)) {
            Resources resources = context.getResources();
            String drawableName = mInfoCache.get(componentName);
            // A row stored with a null icon name gives null here, and no later fallback is tried.
            if (drawableName != null) {
                try {
                    int resId = resources.getIdentifier(drawableName, "drawable", mRemoteContext.getPackageName());
                    if (resId > 0) {
                        drawable = resources.getDrawable(resId);
                        drawable = handleSpecial(drawable, componentString, componentName.getClassName());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "readSystemAppIcon e = " + e.getMessage());
                    drawable = null;
                }

                if (drawable == null) {
                    Bitmap bitmap = readAppIconFromAsset(drawableName, mRemoteContext);
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(resources, bitmap);
                    }
                }
            }
        } else if (isGoogleApp(componentName)) {
            Bitmap bitmap = readAppIconFromAsset(componentString, context);
            if (bitmap == null) {
                bitmap = readAppIconFromAsset(componentName.getClassName(), context);
            }
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        } else if (!Setting.isUseGoogleDefaultIconSize()) {
            drawable = readThirdAppIcon(componentName);
        }
        return drawable;
    }

    /**
     * Resolves the name as a drawable in the theme package. Returns null for a null name, a
     * missing resource or a lookup error.
     */
    public Drawable readSystemShortcutIcon(String iconName) {
        Drawable drawable = null;
        if (iconName != null) {
            Resources res = mRemoteContext.getResources();
            try {
                int resId = res.getIdentifier(iconName, "drawable", mRemoteContext.getPackageName());
                if (resId > 0) {
                    drawable = res.getDrawable(resId);
                }
            } catch (Exception e) {
                Log.e(TAG, "readSystemShortcutIcon e = " + e.getMessage());
                drawable = null;
            }
        }
        return drawable;
    }

    /**
     * A package in the mapping list loads the mapped asset from the theme, unchanged. For example,
     * entries [p1, p2] and values [a1, a2] map p2 to "a2".
     */
    public Drawable readThirdAppIcon(ComponentName componentName) {
        Context context = mContext;
        Resources resources = context.getResources();
        String componentString = componentName.getPackageName();
        BitmapDrawable bd = null;
        if (mAssetPkgEntries.contains(componentString)) {
            int equalPos = mAssetPkgEntries.indexOf(componentString);
            Bitmap bitmap = readAppIconFromAsset(mAssetPkgValues.get(equalPos), mRemoteContext);
            if (bitmap != null) {
                bd = new BitmapDrawable(resources, bitmap);
            }
        }

        // Otherwise the launcher's asset named after the package is used. It is composited with
        // the themed background, and its result is non-null because the input is a BitmapDrawable
        // with a non-null key.
        if (bd == null) {
            Bitmap bitmap = readAppIconFromAsset(componentString, context);
            if (bitmap != null) {
                Bitmap tmpBitmap = getIconBitmapWithThemeBg(
                        new BitmapDrawable(resources, bitmap),
                        componentString, 0, false);
                bd = new BitmapDrawable(resources, tmpBitmap);
            }
        }

        return bd;
    }

    /**
     * Clears the icon cache and then points mRemoteContext at the chosen theme. The default
     * package maps back to the launcher context, and an unknown package falls back to it as well.
     * When isAll is set, the wallpaper and the saved lock-screen bitmap are updated on background
     * threads. mInfoCache is not reloaded.
     */
    public void setCurrentTheme(String themePackage, final boolean isAll) {
        Log.w("ThemeManager", "setCurrentTheme:themePackage = " + themePackage + "," + isAll);
        mIconCache.clear();
        try {
            if (Setting.DEFAULT_THEME_PACKAGE.equals(themePackage)) {
                mRemoteContext = mContext;
                if (isAll) {
                    final Resources res = mContext.getResources();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WallpaperManager wallpaperManager = WallpaperManager
                                        .getInstance(mContext);
                                wallpaperManager.setResource(R.drawable.inlay_wallpaper2);
                                Bitmap bitmap = BitmapFactory.decodeResource(res,
                                        R.drawable.default_wallpaper_lockscreen);
                                if (bitmap == null) {
                                    return;
                                }
                                Util.saveBitmapToFile(bitmap);
                            } catch (Exception e) {
                                Log.i("ThemeManager", "Exception:" + e.getMessage());
                            }
                        }
                    }).start();
                }
            } else {
                mRemoteContext = mContext.createPackageContext(themePackage, Context.CONTEXT_IGNORE_SECURITY);
                if (isAll) {
                    final Resources res = mRemoteContext.getResources();
                    final int identifier = res.getIdentifier("default_wallpaper", "drawable",
                            mRemoteContext.getPackageName());
                    if (identifier > 0) {
                        // The bitmap is decoded on the calling thread before the wallpaper thread
                        // starts.
                        final Bitmap bitmap = BitmapFactory.decodeResource(res, identifier);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(mRemoteContext);
                                    if (bitmap != null) {
                                        // A wallpaper larger than the screen in both sides is
                                        // cropped from the top-left to the screen size. For
                                        // example, a 1440x2560 image on a 1080x1920 screen keeps
                                        // its 1080x1920 corner, while a 1080x2560 image is not
                                        // larger in width and is set whole from the resource.
                                        if (bitmap.getWidth() > mScreenWidth && bitmap.getHeight() > mScreenHeight) {
                                            wallpaperManager.setBitmap(Bitmap.createBitmap(bitmap, 0, 0, mScreenWidth, mScreenHeight));
                                        } else {
                                            wallpaperManager.setResource(identifier);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.i("ThemeManager", "Exception e = " + e.getMessage());
                                }
                            }
                        }).start();
                    }
                    // The lock-screen image is decoded and saved on its own thread, independently
                    // of the wallpaper thread. When the resource cannot be decoded, nothing is
                    // saved.
                    final int identifierLockscreen = res.getIdentifier("default_wallpaper_lockscreen", "drawable",
                            mRemoteContext.getPackageName());
                    if (identifierLockscreen > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = BitmapFactory.decodeResource(res, identifierLockscreen);
                                if (bitmap == null) {
                                    return;
                                }
                                Util.saveBitmapToFile(bitmap);
                            }
                        }).start();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("ThemeManager", "NameNotFoundException:" + e.getMessage());
            mRemoteContext = mContext;
        }
    }

}
