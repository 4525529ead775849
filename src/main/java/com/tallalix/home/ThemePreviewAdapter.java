/*
 * Builds the list of theme previews for the launcher's theme panel: a "more" entry first, then up
 * to five themes read from the theme content provider on a background AsyncTask. loadPreview puts
 * the "more" entry into mPreviewList and starts ThemePreviewLoader. That loader collects items
 * into its own mLoaded list, and onProgressUpdate and onPostExecute copy them into mPreviewList on
 * the main thread. The view is notified only when the theme toggle is showing. updateThemelist and
 * recycle cancel any previous loader, and when the provider yields nothing a built-in default
 * theme entry is shown.
 */
package com.tallalix.home;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.tallalix.freemelite.R;
import com.tallalix.home.settings.Setting;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemePreviewAdapter extends PreviewAdapter {

    /**
     * Content provider queried twice per load: once for the current theme's row, then once for all
     * rows.
     */
    public static Uri THEME_URI = Uri
            .parse("content://com.tallalix.freemelite.thememanager.ThemeProvider/theme");
    /**
     * Upper bound on entries in mPreviewList including the "more" entry, so at most five themes
     * are loaded.
     */
    private static final int MAX_THEMES = 6;
    /**
     * Target thumbnail size in pixels, taken from the toggle cell dimensions; cutOutBitmap scales
     * thumbnails to mScaledWidth.
     */
    private int mScaledWidth = 0;
    private int mScaledHeight = 0;
    /**
     * The loader currently running, or null; a stale one is cancelled before a new one starts.
     */
    private ThemePreviewLoader mThemePreviewLoader;

    public ThemePreviewAdapter(Launcher launcher) {
        super(launcher);
        // Sizes must be set before loadPreview starts the loader, because the background pass
        // scales thumbnails by them.
        initWidthAndHeight(launcher);
        mThemePreviewLoader = null;
        ONCE_FRESH_COUNT = 3;
        mPreviewList = loadPreview();
    }

    private void initWidthAndHeight(Launcher launcher) {
        final Resources resources = launcher.getResources();
        mScaledWidth = resources.getDimensionPixelSize(R.dimen.toggle_cell_width);
        mScaledHeight = resources.getDimensionPixelSize(R.dimen.toggle_cell_height);
    }

    /**
     * Fallback entry used when the provider returns no themes; it carries the launcher's own
     * package and a bundled preview drawable.
     */
    private ThemePreviewItem createDefaultPreview() {
        ThemePreviewItem defaultTheme = new ThemePreviewItem();
        defaultTheme.mTitle = mLauncher.getResources().getString(R.string.default_theme_title);
        defaultTheme.setLauncher(mLauncher);
        defaultTheme.mInUsing = false;
        defaultTheme.mThumbnail = mLauncher.getResources().getDrawable(
                R.drawable.default_theme_preview);
        defaultTheme.mThemePackage = "com.tallalix.freemelite";
        return defaultTheme;
    }

    /**
     * The non-empty mMoreAction is what ThemePreviewItem.isMorePreview uses to tell this entry
     * apart from real themes.
     */
    private ThemePreviewItem createMorePreview() {
        ThemePreviewItem moreTheme = new ThemePreviewItem();
        moreTheme.mThumbnail = PreviewUtils.getMoreDrawable(mLauncher, 5);
        moreTheme.mTitle = PreviewUtils.getMoreString(mLauncher);
        moreTheme.setLauncher(mLauncher);
        moreTheme.mInUsing = false;
        moreTheme.mThemePackage = "more";
        moreTheme.mMoreAction = "android.intent.action.THEME_MAIN";
        return moreTheme;
    }

    @Override
    public ArrayList<PreviewItem> loadPreview() {
        // Starts with the "more" entry alone; the loader later keeps index 0 and replaces
        // everything after it.
        ArrayList<PreviewItem> item = new ArrayList<PreviewItem>();
        item.add(createMorePreview());
        // The list is stored in mPreviewList before the loader starts, since the loader reads
        // that field.
        mPreviewList = item;
        updateThemelist();
        // The returned list is the same object the loader edits, so themes appear in it once the
        // loader reports back.
        return item;
    }

    @Override
    public void recycle() {
        // cancel(true) may interrupt the background query, and a cancelled AsyncTask skips
        // onPostExecute, so its results are not copied in.
        if (mThemePreviewLoader != null && !mThemePreviewLoader.isCancelled()) {
            mThemePreviewLoader.cancel(true);
            mThemePreviewLoader = null;
        }
        super.recycle();
    }

    @Override
    public void refreshUsingSign(PreviewItem item) {
        if (mPreviewList == null) {
            return;
        }
        Iterator<PreviewItem> it = mPreviewList.iterator();
        while (it.hasNext()) {
            PreviewItem preitem = it.next();
            preitem.mInUsing = ((ThemePreviewItem) preitem).isCurrentTheme();
        }
    }

    public void updateThemelist() {
        if (mThemePreviewLoader != null) {
            if (!mThemePreviewLoader.isCancelled()) {
                mThemePreviewLoader.cancel(true);
            }
            mThemePreviewLoader = null;
        }
        // If execute throws, the stack trace is printed and mThemePreviewLoader stays null, so the
        // list keeps whatever it already holds.
        try {
            mThemePreviewLoader = (ThemePreviewLoader) new ThemePreviewLoader().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ThemePreviewLoader extends AsyncTask<Void, Void, Void> {
        // The themes are loaded here and moved into mPreviewList on the main thread.
        private final ArrayList<PreviewItem> mLoaded = new ArrayList<PreviewItem>();

        /**
         * Runs on the main thread. Trimming back to the first entry before addAll makes repeated
         * calls replace themes rather than duplicate them. For example, after progress the list is
         * more, A, B, and after completion it is more, A, B, C, D. The lock stops the background
         * thread from adding to mLoaded during the copy.
         */
        private void showLoaded() {
            if (mPreviewList == null) {
                return;
            }
            synchronized (mLoaded) {
                // everything but the first ("more") entry is replaced
                while (mPreviewList.size() > 1) {
                    mPreviewList.remove(mPreviewList.size() - 1);
                }
                mPreviewList.addAll(mLoaded);
            }
        }

        /**
         * Called from the background thread; it shares the mLoaded lock with showLoaded.
         */
        private void addLoaded(PreviewItem item) {
            synchronized (mLoaded) {
                mLoaded.add(item);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                // add the current theme first, then the others
                ContentResolver resolver = mLauncher.getContentResolver();
                String[] projection = new String[] {
                        "title",
                        "theme_path",
                        "package_name",
                        "iconthumb"
                };
                String selection = "package_name=?";
                String[] selectionArgs = new String[] {
                    Setting.getThemePackage()
                };
                Cursor cursor = null;
                // This first query selects only the row whose package equals the current theme
                // package, so that theme lands first in mLoaded.
                cursor = resolver.query(THEME_URI, projection, selection, selectionArgs, null);

                if (cursor != null) {
                    // getColumnIndexOrThrow throws if the provider lacks a column. These indexes
                    // are reused on the second cursor, which has the same projection order.
                    int titleIndex = cursor.getColumnIndexOrThrow("title");
                    int pathIndex = cursor.getColumnIndexOrThrow("theme_path");
                    int packageNameIndex = cursor.getColumnIndexOrThrow("package_name");
                    int blobIndex = cursor.getColumnIndexOrThrow("iconthumb");

                    if (cursor.moveToFirst()) {
                        ThemePreviewItem curTheme = buildThemeItem(cursor,
                                titleIndex, pathIndex, packageNameIndex, blobIndex);
                        addLoaded(curTheme);
                    }
                    cursor.close();

                    // The second query returns every theme. The current one is skipped below so it
                    // is not added twice.
                    cursor = resolver.query(THEME_URI, projection, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext() && !isCancelled()) {
                            if (cursor.getString(packageNameIndex).equals(Setting.getThemePackage())) {
                                continue;
                            }
                            ThemePreviewItem theme = buildThemeItem(cursor, titleIndex,
                                    pathIndex, packageNameIndex, blobIndex);
                            addLoaded(theme);
                            // The cap is checked after the add, so the list (with the "more"
                            // entry) stops at exactly MAX_THEMES entries.
                            if (mLoaded.size() + 1 >= MAX_THEMES) {
                                break;
                            }

                            // Publishes once mLoaded holds two themes, so the panel can show more
                            // plus two entries before the whole query finishes.
                            if (mLoaded.size() + 1 == 3) {
                                publishProgress();
                            }
                        }
                        cursor.close();
                    }
                }
            }

            // if there are no themes, add the default theme
            if (mLoaded.isEmpty()) {
                // Also reached when the first query returned null, or when the load was cancelled
                // before any row was added.
                ThemePreviewItem defaultItem = createDefaultPreview();
                addLoaded(defaultItem);
            }
            return null;
        }

        /**
         * The provider title is used except for the launcher's own package, which takes its title
         * from local resources. When the iconthumb blob is null, no thumbnail bitmap is set.
         */
        protected ThemePreviewItem buildThemeItem(Cursor cursor,
                int titleIndex, int pathIndex, int packageNameIndex, int blobIndex) {
            ThemePreviewItem item = new ThemePreviewItem();
            item.mThemePackage = cursor.getString(packageNameIndex);
            item.setPath(cursor.getString(pathIndex));
            item.setLauncher(mLauncher);
            item.mInUsing = false;
            if ("com.tallalix.freemelite".equals(item.mThemePackage)) {
                item.mTitle = mLauncher.getResources().getString(R.string.default_theme_title);
            } else {
                item.mTitle = cursor.getString(titleIndex);
            }
            byte[] blob = cursor.getBlob(blobIndex);
            if (blob != null) {
                Bitmap bitmap = cutOutBitmap(blob);
                item.mThumbnailBitmap = bitmap;
            }
            return item;
        }

        /**
         * Scales the decoded image uniformly so its width equals mScaledWidth, keeping the aspect
         * ratio. For example, a 400x800 image with mScaledWidth 100 gives scale 0.25 and a 100x200
         * bitmap. The final false turns off filtering while scaling.
         */
        protected Bitmap cutOutBitmap(byte[] blob) {
            Bitmap bitmap = inflateToBitmap(blob);
            Matrix matrix = new Matrix();
            float scale = (float) mScaledWidth / bitmap.getWidth();
            matrix.setScale(scale, scale, 0f, 0f);
            matrix.postTranslate(0f, -(scale*bitmap.getHeight() - mScaledHeight));
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, false);
        }

        protected Bitmap inflateToBitmap(byte[] blob) {
            return blob != null ? BitmapFactory.decodeByteArray(blob,
                    0, blob.length) : null;
        }

        /**
         * Runs on the main thread after the background pass; the adapter is refreshed only when
         * the theme toggle is the current one.
         */
        @Override
        protected void onPostExecute(Void result) {
            showLoaded();
            if (isCurrentTogState(Launcher.Tog_title.THEME)) {
                notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            showLoaded();
            if (isCurrentTogState(Launcher.Tog_title.THEME)) {
                notifyDataSetChanged();
            }
            super.onProgressUpdate(values);
        }
    }
}
