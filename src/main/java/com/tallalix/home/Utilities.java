/*
 * Static helpers for a home-screen launcher: icon, thumbnail and calendar-icon drawing, widget
 * preview rendering, widget provider discovery through package-manager broadcast queries, screen
 * and wallpaper capture, keyguard checks through reflection on hidden platform classes, status-bar
 * styling, and APK installation through the pm shell command or the system installer. Most sizes
 * live in static fields that start at -1 and are filled on first use. setScreenWidth records the
 * screen size in portrait order, getIconSize derives and caches the icon size from it, and
 * initStatics copies that size into the icon and texture fields and reads cell and thumbnail
 * dimensions, so setScreenWidth has to run before the first icon call. The icon builders draw
 * through one shared static canvas and scratch rect, and the main ones synchronize on that canvas.
 * Dockbar, uninstall and batch-selection bitmaps are built on first request and then reused from
 * static fields.
 */
package com.tallalix.home;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tallalix.freemelite.R;
import com.tallalix.home.settings.Setting;
import com.tallalix.home.theme.ThemeUtil;
import com.tallalix.util.BuildModelUtil;
import com.tallalix.util.VersionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so all callers in the process share the size caches, the bitmap caches
 * and the drawing canvas.
 */
public final class Utilities {
    public static final boolean EFFECT_LOOP = true;
    public static final boolean DEBUG_LAUGHING_DRAW = false;
    public static final boolean DEBUG_LAUGHING_LARGEUI = false;
    public static final boolean DEBUG_LAUGHING_DRAG = false;
    public static final boolean DEBUG_LAUGHING = false;
    public static final boolean DEBUG_LAUGHING_SMALL = false;
    public static final boolean DEBUG_PROGRESS_DRAW = false;
    private static final boolean DEBUG_UNINSTALL_BITMAT = false;
    public static final boolean DEBUG_PRIVATE_PAGE = false;
    private static final boolean DEBUG_ENABLE = false;
    private static final boolean DEBUG_NORMAL = false;
    /**
     * Dockbar type keys: getPrivateDockbarBitmap and initPrivateDockbarBitmap match CONTACTS_NAME,
     * MUSIC_NAME, CAMERA_NAME and GALLERY_NAME as substrings of the lower-cased type, while
     * MORE_NAME and BLANK_NAME must match exactly; getPrivateDockbarIntent matches all of them
     * exactly. They are not final, so reassigning one changes matching everywhere.
     */
    public static String BLANK_NAME = "blank";
    /**
     * Starting value only: upadteCalendarIcon overwrites it with iconSize*20/68 before drawing the
     * day digits, which is 40 for a 136-pixel icon.
     */
    private static int BOTTOM_OFFSET_CALENDAR = 22;
    public static String CONTACTS_NAME = "dialtactsactivity";
    public static String CAMERA_NAME = "camera";
    public static String GALLERY_NAME = "gallery";
    public static String MORE_NAME = "morebutton";
    public static String MUSIC_NAME = "music";
    /**
     * Overwritten by upadteCalendarIcon with iconSize*13/68 before the weekday label is drawn; 26
     * for a 136-pixel icon.
     */
    private static int TOP_OFFSET_CALENDAR = 18;
    public static final String MUSIC_PAGE_PACKAGE_NAME = "com.tallalix.musicpage";
    /**
     * Flattened ComponentName form, with package and class separated by a slash.
     */
    public static final String MUSIC_PAGE_COMPONENT_NAME = "com.tallalix.musicpage/com.tallalix.musicpage.MusicPageWidgetProvider";
    public static final String MOOD_ALBUM_PACKAGE_NAME = "com.tallalix.widget.moodalbum";
    public static final String MOOD_ALBUM_CLASS_NAME = "com.tallalix.widget.moodalbum.MoodalbumWidgetProvider";
    public static final String MOOD_ALBUM_COMPONENT_NAME = "com.tallalix.freemelite/com.tallalix.widget.moodalbum.MoodalbumWidgetProvider";
    public static final String MARKET_PKGNAME = "com.obtezo.market";
    public static boolean mIsTallalixPhone = false;
    private static final String TAG = "Utilities";
    /**
     * Shared paint set up in the static initializer: anti-aliased, alpha 200 of 255, with a
     * SRC_ATOP color filter that tints only pixels already drawn.
     */
    public static final Paint mAlphaPaint = new Paint();
    /**
     * Private and not assigned anywhere in this class, so it stays null;
     * isSpeicalThirdPartInDefaultTheme compares against it, which makes that check a null test on
     * sSpecialThirdpartIcons.
     */
    private static Object INVALID_OBJECT;
    /**
     * Intrinsic size of the new-install prefix drawable, -1 until initNewInstallPrefix reads it.
     */
    private static int mNewInstallPrefixHeight = -1;
    private static int mNewInstallPrefixWidth = -1;
    /**
     * Package names from the specialicons_indefaultheme string array, loaded by initStatics and
     * null before that.
     */
    private static String[] sSpecialThirdpartIcons;
    public static final Paint mNormalPaint = new Paint();
    /**
     * Shorter side of the default display in pixels, written by setScreenWidth and 0 until then;
     * getIconSize, both captureFullScreen overloads, captureView and captureWallpaper read it
     * directly.
     */
    public static int sScreenWidth = 0;
    /**
     * Longer side of the default display, paired with sScreenWidth.
     */
    public static int sScreenHeight = 0;
    /**
     * Density dpi recorded by setScreenWidth; getIconSize shrinks its screen-based size when this
     * equals 560.
     */
    public static int sScreenDpi = 0;
    /**
     * One canvas reused for icon drawing instead of allocating one per icon; createIconBitmap,
     * createIconThumbnail and resampleIconBitmap lock on it while they point it at a new bitmap,
     * draw, and set it back to null.
     */
    public static final Canvas sCanvas = new Canvas();
    /**
     * Icon draw size and icon texture size; -1 marks them as not yet initialized, and initStatics
     * sets all of them to getIconSize.
     */
    private static int sIconWidth = -1;
    private static int sIconHeight = -1;
    /**
     * Cached result of getIconSize; once set it is not recomputed, even if the screen size is
     * recorded again later.
     */
    private static int sIconSize = -1;
    /**
     * Size of the small overlay icons (uninstall, batch selection), read from dimension resources
     * on first use and then cached.
     */
    private static int sCellDelIconWidth = -1;
    private static int sCellDelIconHeight = -1;
    /**
     * Per-cell width and height used by estimateCellWidth and estimateCellHeight; initStatics
     * reads them from resources and falls back to Launcher's cell size when a resource value is
     * negative.
     */
    private static int sCellWidth = -1;
    private static int sCellHeight = -1;
    static int sColorIndex = 0;
    static int[] sColors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    private static String sCommonFolderName;
    private static Bitmap mUninstallBitmap;
    private static Bitmap sBatchSelectedBitmap;
    private static Drawable mNewInstallPrefix;
    /**
     * Scratch rect holding a drawable's own bounds while the drawable is drawn at icon position,
     * so those bounds can be put back afterwards.
     */
    private static final Rect sOldBounds = new Rect();
    public static final Paint sShadowPaint = new Paint();
    /**
     * Size of the bitmap icons are drawn into; equal to the icon size after initStatics.
     */
    private static int sIconTextureWidth = -1;
    private static int sIconTextureHeight = -1;
    /**
     * Square thumbnail size from thumbnail_icon_size, used by createIconThumbnail.
     */
    private static int sThumbnailWidth = -1;
    private static int sThumbnailHeight = -1;
    /**
     * Dockbar icons in normal and pressed form; initPrivateDockbarBitmap fills both of a pair at
     * once, and blank has only a normal form.
     */
    private static Bitmap mPhoneBitmap;
    private static Bitmap mPhoneBitmapPressed;
    private static Bitmap mMusicBitmap;
    private static Bitmap mMusicBitmapPressed;
    private static Bitmap mCameraBitmap;
    private static Bitmap mCameraBitmapPressed;
    private static Bitmap mGalleryBitmap;
    private static Bitmap mGalleryBitmapPressed;
    private static Bitmap mMoreBitmap;
    private static Bitmap mMoreBitmapPressed;
    private static Bitmap mBlankBitmap;
    /**
     * Reused by createIconThumbnail, which resets it inside the sCanvas lock before each use.
     */
    private static Matrix mMtrix = new Matrix();
    /**
     * Fetched from the first context passed to IsSecureKeyguard and kept for later calls.
     */
    static KeyguardManager sKeyguardManager;

    static {
        // PaintFlagsDrawFilter clears the dither flag and sets bitmap filtering on every paint
        // drawn through sCanvas, so scaled icons are smoothed whatever paint the caller passes.
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        mAlphaPaint.setAntiAlias(true);
        mAlphaPaint.setAlpha(200);
        // Together with alpha 200, the SRC_ATOP filter dims and tints whatever is drawn with
        // mAlphaPaint without touching transparent areas.
        mAlphaPaint.setColorFilter(new PorterDuffColorFilter(0x64000000, PorterDuff.Mode.SRC_ATOP));
        mNormalPaint.setAntiAlias(true);
        sShadowPaint.setAntiAlias(true);
        sShadowPaint.setColor(0xA04E4E4E);
        sKeyguardManager = null;
    }

    /**
     * API 21 and later use the L variant, which also requires the lock to be non-secure; earlier
     * releases use the KK variant.
     */
    public static boolean IsDisableKeyguard(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? IsKeyguardDisableL(context)
                : IsKeyguardDisableKK(context);
    }

    /**
     * Builds the hidden LockPatternUtils through reflection with the context and asks
     * isLockScreenDisabled; any failure, such as the class or method being absent, prints the
     * trace and answers false.
     */
    public static boolean IsKeyguardDisableKK(Context context) {
        try {
            Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(context);
            return (Boolean) lockPatternUtilsClass.getMethod("isLockScreenDisabled").invoke(lockPatternUtils);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Answers true only when isSecure is false and getLong, called with the key
     * lockscreen.disabled and 1 as its second argument, returns 1. getLong is looked up as a
     * declared method and made accessible so it can be called even if it is not public. Any
     * reflection failure answers false.
     */
    public static boolean IsKeyguardDisableL(Context context) {
        try {
            Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(context);
            Object isSecure = lockPatternUtilsClass.getMethod("isSecure").invoke(lockPatternUtils);
            Method getLong = lockPatternUtilsClass.getDeclaredMethod("getLong", String.class, long.class);
            getLong.setAccessible(true);
            boolean disabled = ((Long) getLong.invoke(lockPatternUtils, "lockscreen.disabled", 1)).longValue() == 1L;
            return !(Boolean) isSecure && disabled;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the public KeyguardManager API rather than reflection; because the manager is cached
     * from the first context, later calls rely on that first context instead of their own.
     */
    public static boolean IsSecureKeyguard(Context context) {
        if (sKeyguardManager == null) {
            sKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
        return sKeyguardManager.isKeyguardSecure();
    }

    /**
     * The test is strictly greater than LOLLIPOP, so API 21 itself takes the no-argument isSecure
     * and API 22 and later take isSecure(int).
     */
    public static boolean IsSecureKeyguardCustom(Context context) {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? IsSecureKeyguardM(context)
                : IsSecureKeyguardL(context);
    }

    /**
     * Calls the hidden isSecure() through reflection; any failure answers false, so a missing
     * method reads as not secure.
     */
    public static boolean IsSecureKeyguardL(Context context) {
        try {
            Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(context);
            lockPatternUtilsClass.getDeclaredMethods();
            return (Boolean) lockPatternUtilsClass.getMethod("isSecure").invoke(lockPatternUtils);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same path as the L variant but calls isSecure(int), passing 0 as the argument.
     */
    public static boolean IsSecureKeyguardM(Context context) {
        try {
            Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(context);
            lockPatternUtilsClass.getDeclaredMethods();
            return (Boolean) lockPatternUtilsClass.getMethod("isSecure", int.class).invoke(lockPatternUtils, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Places the custom_title layout in the window's custom title, which needs
     * FEATURE_CUSTOM_TITLE to have been requested for the activity beforehand.
     */
    public static void addCustomActionBar(Activity activity) {
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        // From KitKat on the status bar is made translucent and a view filled with
        // tallalix_os_color is placed under it, so the bar shows that color instead of whatever is
        // behind the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // When the content frame is absent or not yet attached to a parent, no colored view is
            // added and only the translucent flag remains.
            if (content != null && content.getParent() != null) {
                // Colored view placed behind the translucent status bar.
                View statusBarView = new View(activity);
                // The strip is exactly the height reported by Launcher.getRealStatusBarHeight, and
                // inserting it at index 0 makes it the first child of the content's parent.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Launcher.getRealStatusBarHeight(activity));
                statusBarView.setBackgroundColor(activity.getResources().getColor(R.color.tallalix_os_color));
                ((ViewGroup) content.getParent()).addView(statusBarView, 0, params);
            }
        }
    }

    /**
     * Advances the parser past every event before the first element so the caller can read the
     * root's children next; the root tag name must equal s exactly.
     */
    public static final void beginDocument(final XmlPullParser xmlPullParser, final String s) throws IOException, XmlPullParserException {
        int next;
        do {
            next = xmlPullParser.next();
        } while (next != 2 && next != 1);
        // Reaching END_DOCUMENT first means the document contains no element at all.
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        if (!xmlPullParser.getName().equals(s)) {
            throw new XmlPullParserException("Unexpected start tag: found " + xmlPullParser.getName() + ", expected " + s);
        }
    }

    /**
     * Installs the APK by running pm install -r, which replaces an existing install of the same
     * package. The outcome is judged only by whether pm's standard output begins with Success; an
     * exception while starting or reading, empty output or any other text counts as failure.
     */
    public static boolean backgroundInstallAPK(File file) {
        InputStream inputStream = null;
        InputStream errorStream = null;
        Process process = null;
        String s = null;
        boolean bSuccess = true;
        Log.i(TAG, "install apk background, file:" + file.getPath());
        final ProcessBuilder processBuilder = new ProcessBuilder("pm", "install", "-r", file.getPath());
        try {
            final ByteArrayOutputStream byteErrorArrayOutputStream = new ByteArrayOutputStream();
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Standard error is read to its end before standard output; the log gets both with a
            // newline between them, while s keeps only standard output for the success check.
            process = processBuilder.start();
            errorStream = process.getErrorStream();
            int read;
            while ((read = errorStream.read()) != -1) {
                byteErrorArrayOutputStream.write(read);
            }
            byteErrorArrayOutputStream.write('\n');
            inputStream = process.getInputStream();
            while ((read = inputStream.read()) != -1) {
                byteArrayOutputStream.write(read);
                byteErrorArrayOutputStream.write(read);
            }
            s = new String(byteArrayOutputStream.toByteArray());
            Log.i(TAG, "backgroundInstallAPK install result:" + new String(byteErrorArrayOutputStream.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed in finally, so this happens on the
            // success path and after an exception alike; errors while closing are only printed.
            try {
                if (errorStream != null) {
                    errorStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Example: output starting with Failure, or s still null because start() threw, makes the
        // method return false.
        if (s == null || !s.startsWith("Success")) {
            Log.i(TAG, "backgroundInstallAPK install failed");
            bSuccess = false;
        } else {
            Log.i(TAG, "backgroundInstallAPK install success");
        }
        return bSuccess;
    }

    /**
     * Installs the bundled market APK once: returns true at once when the package is already
     * present, otherwise copies apps/Market.apk from assets into the files directory and installs
     * it through pm. The same package name must go to copyApkFromAssets and
     * backgroundInstallNewApp, since both build the path <filesDir>/<name>.apk from it.
     */
    public static boolean backgroundInstallMarket(Context context) {
        if (checkAppInstalled(context, "com.obtezo.market")) {
            return true;
        }
        if (copyApkFromAssets(context, "com.obtezo.market", "apps/Market.apk")) {
            return backgroundInstallNewApp(context, "com.obtezo.market");
        }
        return false;
    }

    /**
     * Looks for <filesDir>/<appName>.apk, the path copyApkFromAssets writes; a missing or
     * zero-length file returns false without running pm.
     */
    public static boolean backgroundInstallNewApp(Context context, String appName) {
        String packagePath = context.getFilesDir().getAbsolutePath() + File.separator + appName + ".apk";
        File file = new File(packagePath);
        boolean install = false;
        if ((file != null) && (file.length() > 0) && file.exists() && file.isFile()) {
            install = true;
        }
        if (install) {
            return backgroundInstallAPK(file);
        }
        return false;
    }

    /**
     * Encodes as PNG, a lossless format for which the quality value 100 has no effect. A null
     * bitmap yields a new 2-byte array instead of null, so the result is non-null unless the
     * IOException branch is taken.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap == null) {
            bytes = new byte[2];
        } else {
            try {
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                bytes = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
            }
        }
        return bytes;
    }

    /**
     * An empty array returns null without decoding; otherwise the result is what BitmapFactory
     * decodes, which is null when the bytes are not a supported image.
     */
    public static Bitmap bytesToBitmap(byte[] bArr) {
        Bitmap bitmap = null;
        if (bArr.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
        }
        return bitmap;
    }

    /**
     * Takes a screenshot through the hidden SurfaceControl.screenshot via reflection, sized from
     * the stored screen size times scale: 1080x2340 at 0.5 gives 540x1170. Non-negative x and y
     * select the four-int overload and are passed as its third and fourth arguments; otherwise the
     * two-int overload is used. Each of the caught reflection failures is printed and returns
     * null.
     */
    public static Bitmap captureFullScreen(float scale, int x, int y) {
        Bitmap bitmap = null;
        try {
            Class<?> surfaceControlClass = Class.forName("android.view.SurfaceControl");
            if (x >= 0 && y >= 0) {
                Method createScreenshot = surfaceControlClass.getMethod("screenshot", int.class,
                        int.class, int.class, int.class);
                bitmap = (Bitmap) createScreenshot.invoke(null, (int) (sScreenWidth * scale),
                        (int) (sScreenHeight * scale), x, y);
            } else {
                Method createScreenshot = surfaceControlClass.getMethod("screenshot", int.class,
                        int.class);
                bitmap = (Bitmap) createScreenshot.invoke(null, (int) (sScreenWidth * scale),
                        (int) (sScreenHeight * scale));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a screen-sized composite: the wallpaper is stretched on each axis separately to fill
     * the screen, bgBitmap is drawn over it unscaled at the top-left, and the whole result is then
     * scaled by scale. Example: a 2160x2340 wallpaper on a 1080x2340 screen is scaled by 0.5
     * across and 1.0 down.
     */
    public static Bitmap captureFullScreen(Bitmap bgBitmap, Bitmap wpBitmap, float scale) {
        Bitmap bitmap = Bitmap.createBitmap(sScreenWidth, sScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (wpBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(bitmap.getWidth() * 1.0f / wpBitmap.getWidth(), bitmap.getHeight()
                    * 1.0f / wpBitmap.getHeight());
            canvas.drawBitmap(wpBitmap, matrix, null);
        }
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, 0, 0, null);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws source into a new bitmap of the stored screen size with the view's top-left at the
     * bitmap's origin, so a view smaller than the screen leaves the rest of the bitmap
     * transparent.
     */
    public static Bitmap captureView(View source, float scale) {
        View v = source.getRootView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);

        final Bitmap bitmap = Bitmap.createBitmap(sScreenWidth, sScreenHeight, Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(bitmap));

        return bitmap;
    }

    /**
     * Returns the part of the wallpaper shown behind the given workspace screen, scaled.
     */
    public static Bitmap captureWallpaper(final WallpaperManager wm, float scale, int count, int workspaceCount) {
        Bitmap bitmap = null;
        // A screen index past the last page is clamped to the last page, so count 7 with 5 pages
        // uses page 4.
        int screen = count;
        if (count >= workspaceCount) {
            screen = workspaceCount - 1;
        }
        final Drawable drawable = wm.getDrawable();
        if (drawable != null) {
            // The cast requires the wallpaper drawable to be a BitmapDrawable.
            Bitmap wallpaper = ((BitmapDrawable) drawable).getBitmap();
            if (wallpaper != null) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // The wallpaper width beyond one screen is split evenly between the page gaps: a
                // 2160-pixel wallpaper, a 1080-pixel screen and 5 pages give step 1080/4 = 270, so
                // page 2 starts at x 540. With a single page the step stays 1080 but the page
                // index is clamped to 0, so the offset is 0.
                int step = wallpaper.getWidth() - sScreenWidth;
                if (step > 0 && workspaceCount > 1) {
                    step = step / (workspaceCount - 1);
                }
                int offset = step*screen;
                int width = sScreenWidth;
                // A wallpaper narrower than the screen, or a negative page index, falls back to
                // the whole wallpaper width starting at x 0.
                if (step < 0 || offset < 0) {
                    offset = 0;
                    width = wallpaper.getWidth();
                }
                bitmap = Bitmap.createBitmap(wallpaper, offset, 0, width, wallpaper.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }

    /**
     * GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled with their data kept, so
     * such a package counts as installed here. Null or empty names answer false without asking the
     * package manager.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies an asset to <filesDir>/<appName>.apk once. An existing file counts as done without
     * checking its content; if createNewFile reports that it did not create the file, nothing is
     * copied and the result stays false; an IOException is logged and also leaves false.
     */
    public static boolean copyApkFromAssets(Context context, String appName, String appPath) {
        boolean copyIsFinish = false;
        File target = context.getFilesDir();
        File file = new File(target, appName + ".apk");
        if (file.exists()) {
            copyIsFinish = true;
        } else {
            InputStream is = null;
            FileOutputStream outStream = null;
            try {
                is = context.getAssets().open(appPath);
                // Creates the files directory when absent so createNewFile below has a directory
                // to write into.
                if (!target.exists()) {
                    target.mkdir();
                }
                boolean activeCopy = file.createNewFile();
                if (activeCopy) {
                    byte[] buff = new byte[1024];
                    outStream = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns -1.
                    for (int count = 0; (count = is.read(buff)) != -1; ) {
                        outStream.write(buff, 0, count);
                    }
                    // Readable by all users, not only the owner, so the separate pm process that
                    // backgroundInstallAPK starts can open the file.
                    file.setReadable(true, false);
                    copyIsFinish = true;
                }
            } catch (IOException ex) {
                Log.e(TAG, "IOException " + ex.getMessage());
            } finally {
                // Closing sits in finally so both streams are released on the success path and
                // after an IOException; errors while closing are ignored.
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ex) {
                }
            }
        }
        return copyIsFinish;
    }

    /**
     * Crops or redraws the bitmap to the current icon texture size.
     */
    static Bitmap createIconBitmap(Bitmap bitmap, Context context) {
        // Reads the texture size directly, so initStatics must have run before this call; the
        // Drawable overload used below initializes on its own when needed.
        int textureWidth = sIconTextureWidth;
        int textureHeight = sIconTextureHeight;
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        // Only when both sides are larger is the centre cut out without scaling, e.g. 200x180 to
        // 168x168 crops from (16, 6). Any other width mismatch redraws through the Drawable
        // overload, which scales down or centres; a bitmap with the right width but another height
        // is returned unchanged.
        if (sourceWidth > textureWidth && sourceHeight > textureHeight) {
            bitmap = Bitmap.createBitmap(bitmap, (sourceWidth - textureWidth) / 2,
                    (sourceHeight - textureHeight) / 2, textureWidth, textureHeight);
        } else if (sourceWidth != textureWidth) {
            bitmap = createIconBitmap(new BitmapDrawable(bitmap), context);
        }
        return bitmap;
    }

    /**
     * Draws the drawable centered on a bitmap of the icon texture size.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        // Icon and texture sizes are -1 until initStatics has run.
        if (sIconWidth == -1) {
            initStatics(context);
        }
        int sourceWidth = sIconWidth;
        int sourceHeight = sIconHeight;
        int textureWidth = sIconTextureWidth;
        int textureHeight = sIconTextureHeight;
        // The lock covers all use of sCanvas and sOldBounds below, since the other icon builders
        // draw through the same objects.
        synchronized (sCanvas) {
            if (icon instanceof PaintDrawable) {
                // A PaintDrawable is given the icon size as its intrinsic size, so the size checks
                // below treat it as exactly icon-sized and draw it at full icon size.
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(sourceWidth);
                painter.setIntrinsicHeight(sourceHeight);
            } else if (icon instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // A bitmap without density would report its raw pixel size; giving it the display
                // density makes getIntrinsicWidth return the size scaled to this screen.
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            // Non-positive intrinsic sizes, as reported by drawables without a natural size, keep
            // the full icon size.
            int tempSourceWidth = icon.getIntrinsicWidth();
            int tempSourceHeight = icon.getIntrinsicHeight();
            if (tempSourceWidth > 0 && tempSourceHeight > 0) {
                // Larger on either side: the longer side becomes the icon size and the other
                // follows the aspect ratio, e.g. icon size 168 and intrinsic 200x100 give ratio
                // 2.0 and 168x84; an oversized square stays 168x168. Smaller on both sides: the
                // icon is drawn at its intrinsic size.
                if (sourceWidth < tempSourceWidth || sourceHeight <tempSourceHeight) {
                    // Icon is bigger than expected, scale it down
                    float ratio = (float) tempSourceWidth / tempSourceHeight;
                    if (tempSourceWidth > tempSourceHeight) {
                        // original source width > source height
                        sourceHeight = (int) (sourceWidth / ratio);
                    } else if (tempSourceHeight > tempSourceWidth) {
                        sourceWidth = (int) (sourceHeight * ratio);
                    }
                } else if(tempSourceWidth < sourceWidth && tempSourceHeight < sourceHeight) {
                    //Icon is smaller than expected, draw at intrinsic size
                    sourceWidth = tempSourceWidth;
                    sourceHeight = tempSourceHeight;
                }
            }

            // Always a fresh ARGB_8888 bitmap of the texture size, so the transparent margins
            // around a smaller icon are kept.
            final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight,
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);

            // Centring uses half the spare space on each axis: a 168 texture and a 168x84 source
            // give (0, 42); a 96x96 source gives (36, 36).
            final int left = (textureWidth-sourceWidth) / 2;
            final int top = (textureHeight-sourceHeight) / 2;

            // Bounds are saved and restored so the caller's drawable keeps its own bounds after
            // being drawn at icon position.
            sOldBounds.set(icon.getBounds());
            icon.setBounds(left, top, left + sourceWidth, top + sourceHeight);
            icon.draw(canvas);
            icon.setBounds(sOldBounds);
            // Detaching the bitmap keeps the shared canvas from holding on to the returned bitmap.
            canvas.setBitmap(null);

            return bitmap;
        }
    }

    /**
     * Scales the drawable's bitmap, which must be a BitmapDrawable, to a square of getIconSize
     * without cropping or centring, so the aspect ratio is not kept: 200x100 becomes 168x168 when
     * the icon size is 168.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context, boolean isCrop, final int originalIconWidth) {
        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
        final int originalWidth = getIconSize(context);
        final int originalHeight = getIconSize(context);
        return Bitmap.createScaledBitmap(bitmap, originalWidth, originalHeight, true);
    }

    /**
     * Returns a Drawable with a thumbnail of the specified Bitmap. The
     * size of the thumbnail is defined by the dimension
     * R.dimen.thumbnail_icon_size.
     *
     * @param icon  The bitmap to get a thumbnail of.
     * @param context The application's context.
     *
     * @return A thumbnail for the specified bitmap, or null if the bitmap is null.
     */
    static Drawable createIconThumbnail(Bitmap icon, Context context) {
        // Null input is logged and returns null; any other bitmap is stretched on each axis
        // separately to the thumbnail size.
        if (icon == null) {
            Log.e(TAG, "createIconThumbnail ---> icon == null, retur null");
            return null;
        }

        synchronized (sCanvas) {
            // Lazy initialization runs inside the lock, so setup and the shared canvas and matrix
            // are all used under one lock.
            if (sThumbnailWidth == -1) {
                initStatics(context);
            }

            Bitmap tmpIcon;
            int bitmapWidth = icon.getWidth();
            int bitmapHeight= icon.getHeight();
            // Opaque sources get RGB_565, which uses half the memory of ARGB_8888; sources with an
            // alpha channel keep ARGB_8888 so transparency survives.
            tmpIcon = Bitmap.createBitmap(sThumbnailWidth, sThumbnailHeight,
                icon.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            final Canvas canvas = sCanvas;
            canvas.setBitmap(tmpIcon);

            // Example: a 96x48 icon with a 48-pixel thumbnail gives scaleX 0.5 and scaleY 1.0, so
            // the result is 48x48 and the aspect ratio is not kept.
            float scaleX = (float)sThumbnailWidth / bitmapWidth;
            float scaleY = (float)sThumbnailHeight / bitmapHeight;
            mMtrix.reset();
            mMtrix.setScale(scaleX, scaleY);
            canvas.save();
            canvas.drawBitmap(icon, mMtrix, null);
            canvas.restore();
            canvas.setBitmap(null);
            return new FastBitmapDrawable(tmpIcon);
        }
    }

    /**
     * Draws the day of month as two digit images side by side near the bottom of the icon, not as
     * text; the text paint is passed as the paint for those bitmap draws.
     */
    private static void drawMonthday(Canvas canvas, Context context, int day, int textureWidth, int textureHeight, int offsetY) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        int textColor = context.getResources().getColor(R.color.calendar_monthday_text_color);
        textPaint.setTextSize((float) context.getResources().getDimensionPixelSize(
                R.dimen.calendar_monthday_text_size));
        textPaint.setColor(textColor);
        String text = String.valueOf(day);
        float baseHeight = textPaint.descent();
        int cellWidth = Launcher.getCellWidth();
        Bitmap original = null;
        int oldBitmapWidth =  getIconSize(context);
        int bitmapGap = context.getResources().getDimensionPixelSize(R.dimen.calendar_monthday_bitmap_gap);
        final int newBitmapWidth = oldBitmapWidth * 14 / 68; // 14 and 22 is our UI design.
        final int newBitmapHeight = oldBitmapWidth * 22 / 68;
        // Digit images are 14/68 by 22/68 of the icon size and the pair is centred across: a
        // 136-pixel icon gives 28x44 digits, startX (136 - 56) / 2 = 40, and with offsetY 40 a
        // startY of 136 - 40 - 44 = 52.
        int startX = (oldBitmapWidth - newBitmapWidth * 2) / 2;
        int startY = (oldBitmapWidth - offsetY - newBitmapHeight);
        // Days below 10 get a leading zero, so 7 draws 0 then 7; day must be within 0..99 so that
        // both digits map to an image.
        int first = day / 10;
        int second = day % 10;
        Bitmap bitmapFirst = getBitmapForCalender(context, first);
        Bitmap bitmapSecond = getBitmapForCalender(context, second);
        original = Bitmap.createScaledBitmap(bitmapFirst, newBitmapWidth, newBitmapHeight, true);
        Bitmap original2 = Bitmap.createScaledBitmap(bitmapSecond, newBitmapWidth, newBitmapHeight, true);
        if (original != null) {
            canvas.drawBitmap(original, startX, startY, textPaint);
            // The scaled copies are used only here, so each is recycled right after it is drawn.
            if (original.isRecycled() == false) {
                original.recycle();
            }
        }

        if (original2 != null) {
            // The second digit starts one digit width plus the calendar_monthday_bitmap_gap
            // dimension to the right of the first.
            canvas.drawBitmap(original2, startX + newBitmapWidth + bitmapGap , startY, textPaint);
            if (original2.isRecycled() == false) {
                original2.recycle();
            }
        }
    }

    /**
     * Picks the weekday label for day 0..6, starting with the resource named sun for 0; other
     * values leave the text empty so nothing visible is drawn. The label is upper-cased, centred
     * across the texture width, and its baseline is placed one text height below
     * calenderTopoffset.
     */
    private static void drawWeek(Canvas canvas, Context context, int day, int textureWidth, int textureHeight, int calenderTopoffset) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setFakeBoldText(false);

        int textColor = context.getResources().getColor(R.color.calendar_week_text_color);
        int maxFontSize = context.getResources().getDimensionPixelSize(R.dimen.calendar_week_text_size);
        textPaint.setColor(textColor);
        textPaint.setTextSize(maxFontSize);

        String text = "";

        if(0 == day) {
            text = context.getResources().getString(R.string.sun);
        } else if(1 == day) {
            text = context.getResources().getString(R.string.mon);
        } else if(2 == day) {
            text = context.getResources().getString(R.string.tue);
        } else if(3 == day) {
            text = context.getResources().getString(R.string.wen);
        } else if(4 == day) {
            text = context.getResources().getString(R.string.thu);
        } else if(5 == day) {
            text = context.getResources().getString(R.string.fri);
        } else if(6 == day) {
            text = context.getResources().getString(R.string.sat);
        }

        // Text height is the ascent-to-descent span, rounded: ascent -20 and descent 5 give 25, so
        // with a top offset of 26 the baseline sits at 51.
        final int textHeight = (int)(-textPaint.ascent() + textPaint.descent() + 0.5f);
        int startX = 0;

        text = text.toUpperCase();
        int mTextWidth = (int) textPaint.measureText(text);
        startX = (textureWidth - mTextWidth) / 2;


        canvas.drawText(text, startX, calenderTopoffset + textHeight, textPaint);
    }

    public static void dumpTransformationInfo(String hint, View view) {
    }

    /**
     * Height in pixels of a span of cellY cells, e.g. 2 cells of 220 give 440; the cell size is
     * initialized on first use.
     */
    private static int estimateCellHeight(int cellY, Context context) {
        if (sCellHeight == -1) {
            initStatics(context);
        }
        return cellY * sCellHeight;
    }

    /**
     * Width in pixels of a span of cellX cells, e.g. 3 cells of 200 give 600.
     */
    private static int estimateCellWidth(int cellX, Context context) {
        if (sCellWidth == -1) {
            initStatics(context);
        }
        return cellX * sCellWidth;
    }

    /**
     * Seeded from the current time, so two calls within the same millisecond return the same id;
     * values lie in 0..16777215.
     */
    static int generateRandomId() {
        return new Random(System.currentTimeMillis()).nextInt(1 << 24);
    }

    /**
     * Collects widgets from broadcast receivers of a custom widget action rather than from the
     * system provider list; each receiver is wrapped in TallalixAppWidgetProviderInfo, and one
     * whose wrapping throws is logged and skipped. A null mAppWidgetManager returns an empty list
     * without any query.
     */
    public static List<AppWidgetProviderInfo> getAllAppWidgetsProviders(Context context, AppWidgetManager mAppWidgetManager) {
          List<AppWidgetProviderInfo> mWidgets = new ArrayList<AppWidgetProviderInfo>();
        if (mAppWidgetManager == null) return mWidgets;

        PackageManager mPackageManager = context.getPackageManager();
        Intent tallalixWidget = new Intent("android.appwidget.action.TALLALIX_WIDGET");

        List<ResolveInfo> tallalixWidgetInfo = mPackageManager.queryBroadcastReceivers(tallalixWidget, PackageManager.GET_META_DATA);
        int size = tallalixWidgetInfo.size();

        for (int i = 0; i < size; i++) {
            TallalixAppWidgetProviderInfo info = null;
            try {
                info = new TallalixAppWidgetProviderInfo(context, tallalixWidgetInfo.get(i));
                mWidgets.add(info);
            } catch (Exception e) {
                Log.w(TAG, "provider = " + info + "," + e.getMessage());
                continue;
            }
        }

        return mWidgets;
    }

    /**
     * Returns the system's installed providers in a new list; a null manager, or an exception from
     * the query, yields an empty list.
     */
    public static List<AppWidgetProviderInfo> getAllAppWidgetsProviders(Context context, AppWidgetManager mAppWidgetManager, boolean bVanilla) {
        List<AppWidgetProviderInfo> mWidgets = new ArrayList<AppWidgetProviderInfo>();
        if (mAppWidgetManager == null) {
            return mWidgets;
        }

        try {
            mWidgets.addAll(mAppWidgetManager.getInstalledProviders());
        } catch (Exception e) {

        }

        return mWidgets;
    }

    /**
     * Get all private providers among the installed widget providers.
     *
     * @return a list of all private widgets, or null if context is null.
     * @param context context
     */
    public static List getAllPrivateProviders(Context context) {
        if (context == null)
            return null;
        // Gets the installed providers from the AppWidgetManager of the context and filters them
        // through the two-argument overload.
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        List<AppWidgetProviderInfo> providers = awm.getInstalledProviders();
        List<AppWidgetProviderInfo> mWidgets = new ArrayList<AppWidgetProviderInfo>();
        try {
            providers = awm.getInstalledProviders();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWidgets.addAll(providers);

        List<AppWidgetProviderInfo> mPrivateWidgets = getAllPrivateProviders(context, mWidgets);
        return mPrivateWidgets;
    }

    /**
     * @param context param1
     * @param mWidgets param2
     * @return the widgets whose package has a private page receiver.
     */
    public static List<AppWidgetProviderInfo> getAllPrivateProviders(Context context, List<AppWidgetProviderInfo> mWidgets) {
        // For each receiver of the private-page action, every widget in mWidgets whose provider
        // package equals the receiver's process name is added. A package with two such receivers
        // therefore has its widgets added twice, and the order is by receiver first, then by
        // widget.
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.appwidget.action.TALLALIX_PRIVATE_PAGE");
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
        List<AppWidgetProviderInfo> mWidgetsInside = new ArrayList<AppWidgetProviderInfo>();
        int N = receivers.size();
        for (int i = 0; i < N; ++i) {
            ResolveInfo ri = receivers.get(i);
            // Broadcast receivers are reported through activityInfo; serviceInfo is only the
            // fallback.
            ComponentInfo info = ri.activityInfo != null ? ri.activityInfo : ri.serviceInfo;
            final String packageName = info.processName;
            int j = 0;
            int S = mWidgets.size();
            while ((j < S)) {
                AppWidgetProviderInfo appWidgetInfo = mWidgets.get(j);
                String name = appWidgetInfo.provider.getPackageName();
                if (packageName.equals(name)) {
                    mWidgetsInside.add(appWidgetInfo);
                }
                j ++;
            }
        }

        return mWidgetsInside;
    }

    /**
     * Built once from the batch_selected drawable scaled to the overlay icon size and then cached;
     * a drawable that is not a BitmapDrawable leaves the cache null, so the next call tries again.
     */
    static Bitmap getBatchSelectedBitmap(Context context) {
        if (sBatchSelectedBitmap != null) {
            return sBatchSelectedBitmap;
        }

        Resources r = context.getResources();
        Drawable newInstall = r.getDrawable(R.drawable.batch_selected);
        if (newInstall instanceof BitmapDrawable) {
            Bitmap original = ((BitmapDrawable) newInstall).getBitmap();
            sBatchSelectedBitmap = Bitmap.createScaledBitmap(original, getLeftBitmapWidth(context),
                    getLeftBitmapHeight(context), true);
            if (original != null && !original.isRecycled()) {
                original.recycle();
                original = null;
            }
        }
        return sBatchSelectedBitmap;
    }

    /**
     * Decodes a new digit bitmap from a raw resource on every call, with no caching; values
     * outside 0..9 return null.
     */
    private static Bitmap getBitmapForCalender(Context context, int day) {
        final Resources resources = context.getResources();
        Bitmap bitmap = null;
        switch(day) {
            case 0:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_zero));
                break;
            case 1:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_one));
                break;
            case 2:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_two));
                break;
            case 3:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_three));
                break;
            case 4:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_four));
                break;
            case 5:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_five));
                break;
            case 6:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_six));
                break;
            case 7:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_seven));
                break;
            case 8:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_eight));
                break;
            case 9:
                bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.calender_nine));
                break;
            default:
                break;
        }
        return bitmap;
    }

    /**
     * Reads the folder name string once and caches it; later calls use the cached value whatever
     * context they pass.
     */
    public static String getCommonFolderName(Context context) {
        if (sCommonFolderName == null) {
            sCommonFolderName = context.getString(R.string.tallalix_os_common_folder_name);
            return sCommonFolderName;
        } else {
            return sCommonFolderName;
        }
    }

    /**
     * Width of the texture icons are drawn into, equal to the icon size once initStatics has run.
     */
    public static int getIconDimen(Context context) {
        if (-1 == sIconTextureWidth) {
            initStatics(context);
        }
        return sIconTextureWidth;
    }

    public static int getIconDimenHeight(Context context) {
        if (-1 == sIconTextureHeight) {
            initStatics(context);
        }
        return sIconTextureHeight;
    }

    /**
     * Computed once and cached: the custom size from Setting when supported, else the
     * app_icon_size dimension when Setting asks for the default size, else 6/36 of the screen
     * width. Example: width 1080 gives 180, and at 560 dpi that is reduced by 560/640 to 157.
     * setScreenWidth must run first, or the last branch computes and caches 0.
     */
    public static int getIconSize(Context context) {
        int size = sIconSize;
        if(size == -1) {
            if(Setting.isCustomIconSizeSupport()) {
                sIconSize = Setting.getCustomIconSize();
            } else if(Setting.isUseGoogleDefaultIconSize()) {
                sIconSize = (int) context.getResources().getDimension(R.dimen.app_icon_size);
            } else {
                sIconSize = sScreenWidth * 6 / 36;
                if (sScreenDpi == 560) {
                    sIconSize = sIconSize * 560 / 640;
                }
            }
        }
        return sIconSize;
    }

    /**
     * Dimension read once and cached; the uninstall and batch-selected overlays are scaled to this
     * height.
     */
    static int getLeftBitmapHeight(Context context) {
        if (-1 == sCellDelIconHeight) {
            sCellDelIconHeight = context.getResources().getDimensionPixelOffset(R.dimen.uninstall_app_icon_height);
        }
        return sCellDelIconHeight;
    }

    /** return the width of left icon. */
    static int getLeftBitmapWidth(Context context) {
        if (-1 == sCellDelIconWidth) {
            sCellDelIconWidth = context.getResources().getDimensionPixelOffset(R.dimen.uninstall_app_icon_width);
        }
        return sCellDelIconWidth;
    }

    /**
     * Loaded on first request by initNewInstallPrefix, which also fixes its bounds to its
     * intrinsic size.
     */
    static Drawable getNewInstallPrefix(Context context) {
        if (mNewInstallPrefix != null) {
            return mNewInstallPrefix;
        }
        initNewInstallPrefix(context);
        return mNewInstallPrefix;
    }

    /**
     * return bitmap in dockbar of profession page.
     * @param type name of the dockbar item.
     * @param isPressed whether the pressed bitmap is wanted.
     * @return bitmap in dockbar of profession page
     */
    static Bitmap getPrivateDockbarBitmap(Context context, String type, boolean isPressed) {
        // The four media types match when the lower-cased type contains the key, tested in the
        // order contacts, music, camera, gallery, so the first key found wins; more and blank need
        // exact matches. A cached bitmap for the requested state is returned, otherwise
        // initPrivateDockbarBitmap rebuilds both states of that pair. Null or unrecognised types
        // return null.
        if (type != null) {
            if (type.toLowerCase().contains(CONTACTS_NAME)) {
                Bitmap bitmap = null;
                if (mPhoneBitmap != null && !isPressed) {
                    bitmap = mPhoneBitmap;
                } else if (mPhoneBitmapPressed != null && isPressed) {
                    bitmap = mPhoneBitmapPressed;
                } else {
                    initPrivateDockbarBitmap(context, type);
                    bitmap = isPressed ? mPhoneBitmapPressed : mPhoneBitmap;
                }
                return bitmap;
            } else if (type.toLowerCase().contains(MUSIC_NAME)) {
                Bitmap bitmap = null;
                if (mMusicBitmap != null && !isPressed) {
                    bitmap = mMusicBitmap;
                } else if (mMusicBitmapPressed != null && isPressed) {
                    bitmap = mMusicBitmapPressed;
                } else {
                    initPrivateDockbarBitmap(context, type);
                    bitmap = isPressed ? mMusicBitmapPressed : mMusicBitmap;
                }
                return bitmap;
            } else if (type.toLowerCase().contains(CAMERA_NAME)) {
                Bitmap bitmap = null;
                if (mCameraBitmap != null && !isPressed) {
                    bitmap = mCameraBitmap;
                } else if (mCameraBitmapPressed != null && isPressed) {
                    bitmap = mCameraBitmapPressed;
                } else {
                    initPrivateDockbarBitmap(context, type);
                    bitmap = isPressed ? mCameraBitmapPressed : mCameraBitmap;
                }
                return bitmap;
            } else if (type.toLowerCase().contains(GALLERY_NAME)) {
                Bitmap bitmap = null;
                if (mGalleryBitmap != null && !isPressed) {
                    bitmap = mGalleryBitmap;
                } else if (mGalleryBitmapPressed != null && isPressed) {
                    bitmap = mGalleryBitmapPressed;
                } else {
                    initPrivateDockbarBitmap(context, type);
                    bitmap = isPressed ? mGalleryBitmapPressed : mGalleryBitmap;
                }
                return bitmap;
            } else if (MORE_NAME.equals(type)) {
                Bitmap bitmap = null;
                if (mMoreBitmap != null && !isPressed) {
                    bitmap = mMoreBitmap;
                } else if (mMoreBitmapPressed != null && isPressed) {
                    bitmap = mMoreBitmapPressed;
                } else {
                    initPrivateDockbarBitmap(context, type);
                    bitmap = isPressed ? mMoreBitmapPressed : mMoreBitmap;
                }
                return bitmap;
            } else if (BLANK_NAME.equals(type)) {
                Bitmap bitmap = null;
                // Blank has a single form, so isPressed plays no part here.
                if (mBlankBitmap != null) {
                    bitmap = mBlankBitmap;
                } else {
                    initPrivateDockbarBitmap(context, type);
                    bitmap = mBlankBitmap;
                }
                return bitmap;
            }
        }
        return null;
    }

    /**
     * return intent in dockbar of profession page.
     * @param type name of the dockbar item.
     * @return intent in dockbar of profession page.
     */
    static Intent getPrivateDockbarIntent(String type) {
        // Unlike getPrivateDockbarBitmap, types are matched exactly and case-sensitively; any
        // other type, including more and blank, gets an Intent with no action.
        Intent intent = new Intent();
        if (CONTACTS_NAME.equals(type)) {
            intent.setAction(Intent.ACTION_DIAL);
        } else if (MUSIC_NAME.equals(type)) {
            intent.setAction("android.intent.action.MUSIC_PLAYER");
        } else if (CAMERA_NAME.equals(type)) {
            intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        } else if (GALLERY_NAME.equals(type)) {
            intent.setAction(Intent.ACTION_VIEW);
            // Views a directory of images by MIME type, so any app that handles image collections
            // can answer.
            intent.setType("vnd.android.cursor.dir/image");
        }
        return intent;
    }

    /**
     * Get the private page widgets together with their private page info.
     * @param context infomation
     * @return PrivatePageAppWidgetProviderInfo List, or null if context is null
     */
    public static List<PrivatePageAppWidgetProviderInfo> getPrivatePageAppWidgetProviderInfo(
            Context context) {
        // Queries receivers of the private-page action, wraps each one except the
        // PrivateNewsWidgetProvider class, then pairs the wrappers with the receivers in the
        // three-argument overload. A receiver whose wrapping throws, including one without
        // activityInfo, is logged and skipped.
        if (context == null) {
            return null;
        }

        List<AppWidgetProviderInfo> mWidgets = new ArrayList<AppWidgetProviderInfo>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.appwidget.action.TALLALIX_PRIVATE_PAGE");
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);

        int N = receivers.size();

        for (int i = 0; i < N; ++i) {
            TallalixAppWidgetProviderInfo mWidgetInfo = null;
            try {
                ResolveInfo ri = receivers.get(i);

                if(!(ri.activityInfo.name.equals("com.tallalix.widget.newspage.PrivateNewsWidgetProvider"))) {
                    mWidgetInfo = new TallalixAppWidgetProviderInfo(context, ri);
                    mWidgets.add(mWidgetInfo);
                }

            } catch (Exception e) {
                Log.w(TAG, "provider = " + mWidgetInfo + "," + e.getMessage());
                continue;
            }
        }

        return getPrivatePageAppWidgetProviderInfo(context, mWidgets,receivers);
    }

    /**
     * Pairs each receiver with every widget whose provider has the same package and class,
     * building a PrivatePageInfo through PreviewUtils.createPrivatePage for each pair; the result
     * is ordered by receiver first, then by widget.
     */
    public static List<PrivatePageAppWidgetProviderInfo> getPrivatePageAppWidgetProviderInfo(
            Context context, List<AppWidgetProviderInfo> mWidgets, List<ResolveInfo> receivers) {
        //get all private-page widgets.
        List<PrivatePageAppWidgetProviderInfo> mPrivateInfo = new ArrayList<PrivatePageAppWidgetProviderInfo>();
        int N = receivers.size();
        for (int i = 0; i < N; ++i) {
            ResolveInfo ri = receivers.get(i);
            ComponentInfo info = ri.activityInfo != null ? ri.activityInfo : ri.serviceInfo;
            final String packageName = info.processName;
            final String className = info.name;
            int S = mWidgets.size();
            for (int j = 0; j < S; ++j) {
                AppWidgetProviderInfo appWidgetInfo = mWidgets.get(j);
                String name = appWidgetInfo.provider.getPackageName();
                String classNameProvider = appWidgetInfo.provider.getClassName();
                if (packageName.equals(name) && className.equals(classNameProvider)) {
                    PrivatePageInfo mPrivatePageInfo = PreviewUtils.createPrivatePage(context, info.applicationInfo, appWidgetInfo.provider);
                    PrivatePageAppWidgetProviderInfo mPrivatePageAppWidgetProviderInfo = new PrivatePageAppWidgetProviderInfo(appWidgetInfo, mPrivatePageInfo);
                    mPrivateInfo.add(mPrivatePageAppWidgetProviderInfo);
                }
            }
        }
        return mPrivateInfo;
    }
    /**
     * Scans the system shared library names for known library-name markers and, when one is found,
     * reads the public static int field of View with the matching name by reflection. Returns null
     * for a null view or context, no library list, no match, or a field that is missing or not an
     * int.
     */
    private static Integer getTransparentStatusValueInView(View decorView) {
        if (decorView == null || decorView.getContext() == null )
            return null;

        final PackageManager packageManager = decorView.getContext().getPackageManager();
        String[] sharedLibraryNames = packageManager.getSystemSharedLibraryNames();

        if (sharedLibraryNames == null) {
            return null;
        }

        String transparentStatusFieldName = null;

        // The loop does not stop at a match, so the last matching library decides the field name.
        for (int i = 0; i < sharedLibraryNames.length; i++) {
            if ("touchwiz".equals(sharedLibraryNames[i]) || sharedLibraryNames[i].startsWith("com.htc.")){
                //htc and samsung
                transparentStatusFieldName = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
            } else if (sharedLibraryNames[i].startsWith("com.sonyericsson.navigationbar")) {
                //sony ericsson
                transparentStatusFieldName = "SYSTEM_UI_FLAG_TRANSPARENT";
            }
        }

        if (transparentStatusFieldName != null) {
            try {
                final Field field = View.class.getField(transparentStatusFieldName);
                if (field.getType() == Integer.TYPE) {
                    return field.getInt(null);
                }
            } catch (Exception e) {
                // Ignore - the field doesn't exist on this device
            }
        }

        return null;
    }

    /**
     * From KitKat on, reads FLAG_TRANSLUCENT_STATUS by reflection; earlier releases, a missing
     * field or a field that is not an int give null.
     */
    private static Integer getTransparentStatusValueWindowManger() {
        if (!VersionManager.isKitkatOrLater())
            return null;

        try {
            final Field transparentStatusField = WindowManager.LayoutParams.class.getField("FLAG_TRANSLUCENT_STATUS");
            if (transparentStatusField.getType() == Integer.TYPE) {
                return transparentStatusField.getInt(null);
            }
        } catch (Exception e) {
            // Ignore - the field doesn't exist on this device
        }

        return null;
    }

    /**
     * Built on first request by initUnistallBitmap and then reused.
     */
    public static Bitmap getUnistallBitmap(Context context) {
        if (mUninstallBitmap != null) {
            return mUninstallBitmap;
        }
        initUnistallBitmap(context);
        return mUninstallBitmap;
    }

    /**
     * Converts a view to a bitmap.
     * @param view to be converted.
     * @return bitmap which converted from view .
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        // Focus and pressed state are cleared so the snapshot shows the view at rest.
        view.clearFocus();
        view.setPressed(false);
        // The caching flag, the cache background color and the alpha are saved and overridden so
        // the cache is built at full alpha on a transparent background; they are restored after
        // the copy is made.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        float alpha = view.getAlpha();
        view.setAlpha(1.0f);
        // A cache built with a non-zero background color would otherwise be reused as is, so it is
        // dropped to force a rebuild on the transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e(TAG, "failed getViewBitmap of (" + view + "), cacheBitmap == null");
            return null;
        }
        // The cache bitmap is copied because destroyDrawingCache releases it.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setAlpha(alpha);
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * customer_apps and customer_widgets are parallel arrays: the widget entry at the same index
     * as the matching app is returned, so the widget array must be at least as long as the app
     * array. No match returns null.
     */
    public static String getWidgetPackage(Context context, final String packageName) {
        String[] customApps = context.getResources().getStringArray(R.array.customer_apps);
        String[] customWidgets = context.getResources().getStringArray(R.array.customer_widgets);
        for (int i = 0; i < customApps.length; i++) {
            if (packageName.equals(customApps[i])) {
                return customWidgets[i];
            }
        }
        return null;
    }

    /**
     * Produces a preview bitmap for a widget: the provider's preview image drawn to fit, or, when
     * there is none, a cell-sized tile with a background for multi-cell spans and the widget's
     * icon centred. maxWidth and maxHeight below 0 mean no limit.
     */
    public static Bitmap getWidgetPreView(Launcher launcher, ComponentName provider,
            int previewImage, Drawable origIcon, int spanX, int spanY, int maxWidth, int maxHeight) {
        Bitmap tmpPreviewBitmap = null;
        String packageName = provider.getPackageName();
        if (maxWidth < 0) maxWidth = Integer.MAX_VALUE;
        if (maxHeight < 0) maxHeight = Integer.MAX_VALUE;

        Drawable drawable = null;
        // A previewImage of 0 means the provider has no preview image; a resource that fails to
        // load is logged and then handled the same way.
        if (previewImage != 0) {
            PackageManager packageManager = launcher.getPackageManager();
            drawable = packageManager.getDrawable(packageName, previewImage, null);
            if (drawable == null) {
              Log.w(TAG, "Can't load widget preview drawable 0x" +
                Integer.toHexString(previewImage) + "for provider :" + provider);
            }
        }

        Context context = launcher.getApplicationContext();
        final boolean widgetAllowResize = drawable != null;
        int previewWidth;
        int previewHeight;

        // With a preview image the bitmap starts at the image's intrinsic size and is bounded by
        // the span's estimated cell area as well as by the caller's limits.
        if (widgetAllowResize) {
            previewWidth = drawable.getIntrinsicWidth();
            previewHeight = drawable.getIntrinsicHeight();
            maxWidth = Math.min(maxWidth, estimateCellWidth(spanX, context));
            maxHeight = Math.min(maxHeight, estimateCellHeight(spanY, context));
        } else {
            previewWidth = estimateCellWidth(spanX, context);
            previewHeight = estimateCellHeight(spanY, context);
            // Square spans are made square from the width, so 2x2 cells of 200x220 give 400x400
            // instead of 400x440; if the icon size was still unset, initStatics runs and the
            // height stays as estimated.
            if (spanX == spanY) {
                if (sIconSize == -1) {
                    initStatics(context);
                } else {
                    previewHeight = previewWidth;
                }
            }
        }

        float scale = 1.0f;
        // A single scale keeps the aspect ratio: it first fits the width, then shrinks further if
        // the height still overflows, so 400x400 with maxWidth 300 gives scale 0.75 and 300x300.
        if (previewWidth > maxWidth) {
            scale = maxWidth / (float) previewWidth;
        }

        if (previewHeight * scale > maxHeight) {
            scale = maxHeight / (float) previewHeight;
        }

        Resources res = context.getResources();

        if (scale != 1) {
            // The compound assignment converts back to int by truncation.
            previewWidth *= scale;
            previewHeight *= scale;
        }

        tmpPreviewBitmap = Bitmap.createBitmap(previewWidth, previewHeight,
                Bitmap.Config.ARGB_8888);

        if (widgetAllowResize) {
            renderDrawableToBitmap(drawable, tmpPreviewBitmap, 0, 0, previewWidth, previewHeight);
        } else {
            // The icon is shrunk only when the preview is smaller than the icon plus a
            // quarter-icon margin on each side: icon 168 needs 252 pixels, so a 300x300 preview
            // keeps rScale 1 and draws 168x168 at (66, 66), while a 126-pixel preview gives rScale
            // 0.5.
            int downgradeGap = (int) (sIconSize * 0.25f);
            int bitmapWidth = sIconSize + downgradeGap * 2;
            float rScale = Math.min((float) Math.min(previewWidth, previewHeight) / bitmapWidth, 1);

            // Only multi-cell spans get the default preview background; a 1x1 preview is the icon
            // alone on transparency.
            if (1 != spanX || 1 != spanY){
                Drawable holoBg = context.getResources().getDrawable(
                        R.drawable.default_widget_preview_holo);
                renderDrawableToBitmap(holoBg, tmpPreviewBitmap, 0, 0, previewWidth, previewHeight);
            }

            try{
                int previewLX = (int) (previewWidth / 2 - sIconSize * rScale / 2.0f);
                int previewTY = (int) (previewHeight / 2 - sIconSize * rScale / 2.0f);
                // Falls back to the generic application icon when the caller supplies none.
                Drawable defaultDrawable = origIcon != null ? origIcon
                        : res.getDrawable(R.drawable.ic_launcher_application);
                renderDrawableToBitmap(defaultDrawable, tmpPreviewBitmap, previewLX, previewTY,
                        (int) (sIconSize * rScale), (int) (sIconSize * rScale));
            }catch (Exception e) {
               e.printStackTrace();
            }
        }

        return tmpPreviewBitmap;
    }

    /**
     * Returns the provider's preview image sized for the toggle bar, or origIcon when there is no
     * preview image or it fails to load. A bitmap preview larger than a toggle bar cell on either
     * side is rescaled by the larger of the two cell-to-bitmap ratios: a 400x200 bitmap with
     * 100x100 cells gives ratios 0.25 and 0.5, so scale 0.5 and a 200x100 result.
     */
    public static Drawable getWidgetPreViewDrawable(Launcher launcher, ComponentName provider,
        int previewImage, Drawable origIcon, int spanX, int spanY, int maxWidth, int maxHeight) {
        Drawable drawable = null;
        String packageName = provider.getPackageName();
        if (previewImage != 0) {
            PackageManager packageManager = launcher.getPackageManager();
            try {
                drawable = packageManager.getDrawable(packageName, previewImage, null);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ToggleBar mToggleBar = launcher.getToggleBar();
                    if (bitmap.getWidth() > mToggleBar.getCellWidth() ||
                            bitmap.getHeight() > mToggleBar.getCellHeight()) {
                        float scale = Math.max(1.0f*mToggleBar.getCellWidth() / bitmap.getWidth(),
                            1.0f*mToggleBar.getCellHeight() / bitmap.getHeight());
                        drawable = new BitmapDrawable(Bitmap.createScaledBitmap(bitmap,
                                (int) (bitmap.getWidth() * scale),
                                (int) (bitmap.getHeight() * scale),
                                false));
                        return drawable;
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (drawable == null) {
                Log.w(TAG, "Can't load widget preview drawable 0x"
                        + Integer.toHexString(previewImage) + "for provider :" + provider);
            }
        }
        if(drawable != null) {
            origIcon = drawable;
        }
        return origIcon;
    }

    /**
     * Loads the prefix drawable and sets its bounds to its intrinsic size so it can be drawn at
     * the canvas origin without further setup.
     */
    private static void initNewInstallPrefix(Context context){
        Resources r = context.getResources();
        mNewInstallPrefix = r.getDrawable(R.drawable.new_install_prefix);
        mNewInstallPrefixWidth = mNewInstallPrefix.getIntrinsicWidth();
        mNewInstallPrefixHeight = mNewInstallPrefix.getIntrinsicHeight();
        mNewInstallPrefix.setBounds(0, 0, mNewInstallPrefixWidth, mNewInstallPrefixHeight);
    }

    /**
     * Builds both the normal and pressed bitmaps for one dockbar type, scaled to the icon size,
     * using the same matching order as getPrivateDockbarBitmap; blank builds only its normal
     * bitmap, and null or unknown types build nothing.
     */
    static void initPrivateDockbarBitmap(Context context, String type) {
        if (type != null) {
            final Resources resources = context.getResources();
            if (type.toLowerCase().contains(CONTACTS_NAME)) {
                mPhoneBitmap = createIconBitmap(resources
                        .getDrawable(R.drawable.ic_privatedockbar_phone),
                        context, false, -1);
                mPhoneBitmapPressed = createIconBitmap(
                        resources.getDrawable(R.drawable.ic_privatedockbar_phone_pressed),
                        context, false, -1);
            } else if (type.toLowerCase().contains(MUSIC_NAME)) {
                mMusicBitmap = createIconBitmap(resources
                        .getDrawable(R.drawable.ic_privatedockbar_music),
                        context, false, -1);
                mMusicBitmapPressed = createIconBitmap(
                        resources.getDrawable(R.drawable.ic_privatedockbar_music_pressed),
                        context, false, -1);
            } else if (type.toLowerCase().contains(CAMERA_NAME)) {
                mCameraBitmap = createIconBitmap(resources
                        .getDrawable(R.drawable.ic_privatedockbar_camera),
                        context, false, -1);
                mCameraBitmapPressed = createIconBitmap(
                        resources.getDrawable(R.drawable.ic_privatedockbar_camera_pressed),
                        context, false, -1);
            } else if (type.toLowerCase().contains(GALLERY_NAME)) {
                mGalleryBitmap = createIconBitmap(resources
                        .getDrawable(R.drawable.ic_privatedockbar_gallery),
                        context, false, -1);
                mGalleryBitmapPressed = createIconBitmap(
                        resources.getDrawable(R.drawable.ic_privatedockbar_gallery_pressed),
                        context, false, -1);
            } else if (MORE_NAME.equals(type)) {
                mMoreBitmap = createIconBitmap(resources
                        .getDrawable(R.drawable.ic_privatedockbar_more),
                        context, false, -1);
                mMoreBitmapPressed = createIconBitmap(
                        resources.getDrawable(R.drawable.ic_privatedockbar_more_pressed),
                        context, false, -1);
            } else if (BLANK_NAME.equals(type)) {
                mBlankBitmap = createIconBitmap(resources
                        .getDrawable(R.drawable.ic_privatedockbar_blank),
                        context, false, -1);
            }
        }
    }

    /**
     * Fills every lazily initialized size field. getIconSize needs the screen size from
     * setScreenWidth; icon and texture sizes are both set to its result, so icons fill their
     * texture without margin. Cell sizes come from dimension resources and fall back to Launcher's
     * cell size when a value is negative. It also loads the special icon package list, which is
     * why isSpeicalThirdPartInDefaultTheme calls it.
     */
    public static void initStatics(Context context) {
        final Resources resources = context.getResources();
        resources.getDisplayMetrics();

        int iconSize = getIconSize(context);

        sIconWidth = sIconHeight = iconSize;

        sIconTextureWidth = sIconTextureHeight = iconSize;

        sCellWidth = resources.getDimensionPixelSize(R.dimen.apps_customize_cell_width);
        sCellHeight = resources.getDimensionPixelSize(R.dimen.apps_customize_cell_height);
        if (sCellWidth < 0) {
            sCellWidth = Launcher.getCellWidth();
        }
        if (sCellHeight < 0) {
            sCellHeight = Launcher.getCellHeight();
        }

        sThumbnailHeight = sThumbnailWidth = (int) resources.getDimension(
                R.dimen.thumbnail_icon_size);

        selectSpecialIconsInDefaultTheme(resources);
    }

    /**
     * Initialize uninstall bitmap.
     * @param context The application's context.
     */
    private static void initUnistallBitmap(Context context) {
        // A BitmapDrawable is scaled to the overlay icon size and its resource bitmap recycled;
        // any other drawable is drawn into a blank bitmap of that size through sCanvas, which is
        // ARGB_8888 unless the drawable reports itself opaque.
        Resources r = context.getResources();
        Drawable newInstall = r.getDrawable(R.drawable.uninstall_app);
        if (newInstall instanceof BitmapDrawable) {
            Bitmap original = ((BitmapDrawable) newInstall).getBitmap();
            Bitmap thumb = Bitmap.createScaledBitmap(original, getLeftBitmapWidth(context),
                    getLeftBitmapHeight(context), true);
            mUninstallBitmap = thumb;
            if (original != null && !original.isRecycled()) {
                original.recycle();
                original = null;
            }
        } else {
            Bitmap.Config config = newInstall.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            Bitmap thumb = Bitmap.createBitmap(getLeftBitmapWidth(context),
                    getLeftBitmapHeight(context), config);
            mUninstallBitmap = thumb;
            final Canvas canvas = sCanvas;
            canvas.setBitmap(thumb);
            newInstall.draw(canvas);
            canvas.setBitmap(null);
        }
    }

    /**
     * Opens the system installer for <external storage>/<common folder>/<appName>.apk through an
     * ACTION_VIEW intent with the package-archive MIME type, so the install goes through the
     * installer's own screen; a missing or empty file does nothing.
     */
    public static void installNewApp(Context context, String appName) {
        String packagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                getCommonFolderName(context) + File.separator + appName + ".apk";
        File file = new File(packagePath);
        boolean install = false;
        if ((file != null) && (file.length() > 0) && file.exists() && file.isFile()) {
            install = true;
        }
        if (install) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + packagePath),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    static boolean isTallalixNetCMCCVersion(Context context){
        return false;
    }

    public static boolean isTallalixProductPlatform(){
        return false;
    }

    public static boolean isHideMagicTrack() {
        return true;
    }

    public static boolean isHidePrivateWeather() {
        return true;
    }

    /**
     * Looks only at the active network: a null context or no active network answers false,
     * otherwise the active network's availability is returned.
     */
    public static boolean isNetworkConnected(Context context){
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * Rebuilds the private-page widget list through package-manager queries on every call and
     * compares provider component names exactly.
     */
    static boolean isPrivatePage(ComponentName componentName, Context context) {
        List<PrivatePageAppWidgetProviderInfo> privatePageAppWidgets = Utilities
                .getPrivatePageAppWidgetProviderInfo(context.getApplicationContext());
        for (int i = 0; i < privatePageAppWidgets.size(); i++) {
            if (privatePageAppWidgets.get(i).mAppWidgetProviderInfo.provider
                    .equals(componentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the special icon list on first use; only in the default theme is packageName looked up
     * in it, by exact match, and a hit is logged.
     */
    public static boolean isSpeicalThirdPartInDefaultTheme(final Context context, String packageName) {

        if(sSpecialThirdpartIcons == INVALID_OBJECT){
            Utilities.initStatics(context);
        }

        if (ThemeUtil.isDefaultTheme()) {
            for (int N = sSpecialThirdpartIcons.length, i = 0; i < N; i++) {
                if (sSpecialThirdpartIcons[i].equals(packageName)) {
                    Log.i(TAG, " found specialIcons in default theme : packageName = " + packageName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads a system setting string; an absent setting or the none value means the mode is off,
     * and any other value means it is on.
     */
    public static boolean isVisitorModelOpen(Context context) {
        String visitor_mode_switch = Settings.System.getString(context.getContentResolver(),
                "tydtech_vistor_mode_password_state");
        return visitor_mode_switch != null && !"tydtech_vistor_mode_state_none".equals(visitor_mode_switch);
    }

    public static void recycle() {
    }

    private static void renderDrawableToBitmap(Drawable d, Bitmap bitmap, int x, int y, int w,
            int h) {
        renderDrawableToBitmap(d, bitmap, x, y, w, h, 1f, -1);
    }

    /**
     * Draws d into the given rectangle of the bitmap under a canvas scale that also applies to
     * that rectangle, then puts d's previous bounds back so a shared drawable is left unchanged. A
     * null bitmap draws nothing.
     */
    private static void renderDrawableToBitmap(Drawable d, Bitmap bitmap, int x, int y, int w,
            int h, float scale, int color) {
        if (bitmap != null) {
            Canvas c = new Canvas(bitmap);
            c.scale(scale, scale);
            Rect oldBounds = d.copyBounds();
            d.setBounds(x, y, x + w, y + h);
            d.draw(c);
            d.setBounds(oldBounds); // Restore the bounds
            c.setBitmap(null);
        }
    }

    /**
     * Re-creates the bitmap if its size differs from the icon size.
     */
    static Bitmap resampleIconBitmap(Bitmap bitmap, Context context) {

        synchronized (sCanvas) { // we share the statics :-(
            if (sIconWidth == -1) {
                initStatics(context);
            }
            // A difference on either side redraws through createIconBitmap, which scales or
            // centres to the icon size; a correctly sized bitmap is returned as is. Java monitors
            // are reentrant, so the nested sCanvas lock in createIconBitmap does not block.
            if (bitmap.getWidth() != sIconWidth || bitmap.getHeight() != sIconHeight) {
                bitmap = createIconBitmap(new BitmapDrawable(bitmap), context);
            }
            return bitmap;
        }
    }

    /**
     * Rounds up to a power of two: halves n, smears its highest set bit into all lower bits, adds
     * one, then doubles unless that already equals the input. For 5: 2, then 3, then 4, which is
     * not 5, so 8. For 4: 2, 3, 4, equal, so 4. The bit search starts at 0x8000000, which covers
     * inputs below 2^29.
     */
    static int roundToPow2(int n) {
        int orig = n;
        n >>= 1;
        int mask = 0x8000000;
        // Find the first bit that is set
        for (; mask != 0 && (n&mask)==0; mask >>= 1);
        // Set all remaining bits down to 0
        for (; mask != 0; mask >>= 1) {
            n |= mask;
        }
        n += 1;
        return (n != orig) ? n << 1 : n;
    }

    private static void selectSpecialIconsInDefaultTheme(Resources resources) {
        sSpecialThirdpartIcons = resources.getStringArray(R.array.specialicons_indefaultheme);
    }

    /**
     * Records the display size in portrait order whatever the current rotation: the shorter side
     * becomes the width, so a 2340x1080 landscape display gives width 1080 and height 2340. It
     * also stores the density dpi that getIconSize checks.
     */
    public static void setScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        sScreenWidth = width <= height ? width : height;
        sScreenHeight = width <= height ? height : width;
        sScreenDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Set status bar background color(transparent).
     * @param window to be set.
     */

    public static void setStatusBarBackgroundTransparent(final Window window) {
        // VIVO need to set statusbarBackground to transparent
        if(setTransparentStatusBarInVivo(window)) return;

        // The fallbacks run in order and stop at the first that applies: the model-specific
        // attribute field, then the window flag from KitKat on, then a View flag found through the
        // shared libraries, which is reached only before KitKat or when the window flag cannot be
        // read.
        final Integer transStatusValueWindowManger = getTransparentStatusValueWindowManger();
        if (transStatusValueWindowManger != null) {
            window.addFlags(transStatusValueWindowManger);
            return;
        }

        final Integer transStatusValueInView = getTransparentStatusValueInView(window.getDecorView());
        if (transStatusValueInView != null) {
            window.getDecorView().setSystemUiVisibility(transStatusValueInView);
        }
    }

    /**
     * Runs only on models accepted by the model check in BuildModelUtil: writes 0 into the
     * non-public statusbarBackground field of the window's current layout parameters through
     * reflection. True means the write succeeded; a missing field or any other failure returns
     * false so the generic fallbacks run.
     */
    private static boolean setTransparentStatusBarInVivo(final Window window) {
        if (BuildModelUtil.isVivo()) {
            try {
                final Field field = WindowManager.LayoutParams.class.getDeclaredField("statusbarBackground");
                field.setAccessible(true);
                field.set(window.getAttributes(), 0);
                return true;
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * Starts the activity; if it is not found, starts the first available clock app instead.
     *
     * @param context caller context.
     * @param intent with parameter.
     * @param tag used in the log message.
     * @return true if the given intent was started.
     */
    public static boolean startActivitySafely(Context context, Intent intent, Object tag) {
        // NEW_TASK allows the start from a context that is not an activity; RESET_TASK_IF_NEEDED
        // brings an existing task of that activity back to its root state.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(intent);
            return true;
        } catch (SecurityException e) {
            // A permission failure is only logged; no fallback is tried and the method returns
            // false.
            Log.i(TAG, "Launcher does not have the permission to launch " + intent
                    + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                    + "or use the exported attribute for this activity. "
                    + "tag="+ tag + " intent=" + intent, e);
        } catch (ActivityNotFoundException e) {
            // The fallback launches the first package in the clock_packages array that has a
            // launch intent; a package whose start throws is logged and the next one is tried.
            List<String> clock = Arrays.asList(context.getResources().getStringArray(R.array.clock_packages));
            PackageManager pm = context.getPackageManager();
            for (String pkg : clock) {
                try {
                    intent = pm.getLaunchIntentForPackage(pkg);
                    if(intent != null) {
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(intent);
                        break;
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "startActivity intent=" +intent + " ex = " + ex.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Returns the number of characters of the text to keep; the whole text is kept.
     *
     * @param text The text.
     * @param scale unused.
     * @param paint unused.
     *
     * @return The length of the text.
     */
    public static final int stripText(final String text, final float scale, final Paint paint) {
        return text.length();
    }

    /**
     * Draws the calendar icon onto a new texture-sized bitmap through sCanvas: the base icon at
     * full icon size, the weekday label near the top and the day-of-month digits near the bottom.
     * calendarIcon is the weekday index 0..6 handed to drawWeek and day is the day of month handed
     * to drawMonthday. A null originalIcon returns null.
     */
    static Bitmap upadteCalendarIcon(Drawable originalIcon, Context context, int day, int calendarIcon) {
        if (originalIcon == null) {
            return null;
        }
        if (sIconWidth == -1) {
            initStatics(context);
        }

        int sourceWidth = sIconWidth;
        int sourceHeight = sIconHeight;

        if (originalIcon instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) originalIcon;
            painter.setIntrinsicWidth(sourceWidth);
            painter.setIntrinsicHeight(sourceHeight);

        } else if (originalIcon instanceof BitmapDrawable) {
            // Ensure the bitmap has a density.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) originalIcon;
            Bitmap bitmap = bitmapDrawable.getBitmap();

            if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
        }

        // Texture and icon sizes are equal after initStatics, so left and top below are 0 and the
        // icon fills the bitmap.
        int textureWidth = sIconTextureWidth;
        int textureHeight = sIconTextureHeight;

        final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = sCanvas;
        canvas.setBitmap(bitmap);

        final int left = (textureWidth-sourceWidth) / 2;
        final int top = (textureHeight-sourceHeight) / 2;
        sOldBounds.set(originalIcon.getBounds());
        originalIcon.setBounds(left, top, left + sourceWidth, top + sourceHeight);
        originalIcon.draw(canvas);
        originalIcon.setBounds(sOldBounds);

        // The offsets scale with the icon: for a 136-pixel icon the weekday label is placed from
        // 26 pixels below the top and the digits end 40 pixels above the bottom. Both values are
        // written back to the static offset fields on each call.
        final int fixToCenterGap = getIconSize(context) * 13 / 68;
        TOP_OFFSET_CALENDAR = fixToCenterGap;
        BOTTOM_OFFSET_CALENDAR = getIconSize(context) * 20 / 68;

        drawWeek(canvas, context, calendarIcon, textureWidth, textureHeight, TOP_OFFSET_CALENDAR);
        drawMonthday(canvas, context, day, textureWidth, textureHeight, BOTTOM_OFFSET_CALENDAR);

        // Detaching the canvas keeps it from holding a reference to the returned bitmap.
        canvas.setBitmap(null);
        return bitmap;
    }
}
