package com.tallalix.widget.newspage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The cards' cached answers (one file per card name under the app's files, "newspage_cards"), the
 * image cache folder, the search URL and the data files that ship with the app.
 */
public class DownloadUtils {
    /** The search engine's URL before the server names one; the word is appended to it. */
    public static final String DEFAULT_SEARCH_URL = "http://m.baidu.com/s?from=1000953e&word=";

    /**
     * Set by init, which must run before any other method here. It holds the application context,
     * not the caller's.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static File getCardDir() {
        // mkdirs runs on every call, so the folder is made again if it was deleted.
        File dir = new File(sContext.getFilesDir(), "newspage_cards");
        dir.mkdirs();
        return dir;
    }

    public static String getCacheImagePath() {
        File dir = new File(sContext.getCacheDir(), "newspage_images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The cached answer of the card, or null when none was saved. */
    public static String getCardViewData(String name) {
        File file = new File(getCardDir(), name);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the card's answer; null or empty data is not saved. The file is replaced whole (written
     * aside, then renamed), so a card reading it meanwhile gets the old or the new answer.
     */
    public static void saveCardViewData(String data, String name) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        File file = new File(getCardDir(), name);
        // The thread id keeps two threads saving the same card from writing into one part file.
        File part = new File(getCardDir(), name + "." + Thread.currentThread().getId() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
            return;
        }
        // If the rename fails, the old answer stays in place and the new one is dropped.
        if (!part.renameTo(file)) {
            part.delete();
        }
    }

    /** Deletes every cached card answer and image. */
    public static void clearCache() {
        deleteFiles(getCardDir());
        deleteFiles(new File(getCacheImagePath()));
    }

    private static void deleteFiles(File dir) {
        // listFiles gives null when the folder cannot be read, and then nothing is deleted. Only
        // plain files directly in the folder are removed.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The size of the cached card answers and images, in bytes. */
    public static long getCacheSize() {
        long size = 0;
        for (File dir : new File[]{getCardDir(), new File(getCacheImagePath())}) {
            // Only files directly in each folder are counted, and a folder that cannot be listed
            // adds 0.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /** The search engine's URL for the word. */
    public static String getSearchUrl(String word) {
        String url = Settings.getSearchEngineUrl();
        // Used when the server has named no engine, or has named an empty one.
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SEARCH_URL;
        }
        try {
            // A null word becomes "", so the URL ends with the bare query key.
            return url + URLEncoder.encode(word == null ? "" : word, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the word is appended as it stands, unencoded.
            return url + word;
        }
    }

    public static int getDisplayWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }

    /** The local hot apps list that ships with the app (raw/newspage_default_app). */
    public static String readFile(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.newspage_default_app)) {
            return read(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The product value that ships with the app in the asset of that name ("cp": channel, "td":
     * customer), trimmed, as StatisticUtil.getProductData reads it; "" when there is none.
     */
    public static String getProductData(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // A missing asset or any read failure gives "", never null.
            return read(in).trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until the stream reports its end, then decodes the whole text as UTF-8.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
