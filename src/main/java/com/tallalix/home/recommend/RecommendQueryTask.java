package com.tallalix.home.recommend;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.tallalix.home.LauncherSettings;
import com.tallalix.home.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the recommended apps from the recommend server: GET /recommend/apps answers a JSON
 * array of {title, packageName, url (the apk's download address), icon (the address of its
 * picture)}. An app stored before keeps its id and cell. The folder binds what was found (no
 * app when the server can't be reached).
 */
public class RecommendQueryTask extends AsyncTask<RecommendItemList, Void, RecommendItemList> {
    private static final String TAG = "RecommendQueryTask";
    /** The recommend server; the setting "freemelite.server" stands in for it. */
    static final String SERVER_URL = "https://recommend.tallalix.example";
    private static final int TIMEOUT = 10000;

    private final RecommendFolder folder;
    private final ContentResolver resolver;

    public RecommendQueryTask(RecommendFolder folder) {
        this.folder = folder;
        this.resolver = folder.getContext().getContentResolver();
    }

    /** A path on the server, or an address as it is. */
    static String getUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return System.getProperty("freemelite.server", SERVER_URL) + path;
    }

    @Override
    protected RecommendItemList doInBackground(RecommendItemList... lists) {
        final RecommendItemList list = lists[0];
        try {
            JSONArray apps = new JSONArray(new String(read(getUrl("/recommend/apps")), StandardCharsets.UTF_8));
            for (int i = 0; i < apps.length() && !isCancelled(); i++) {
                JSONObject app = apps.getJSONObject(i);
                RecommendItem item = new RecommendItem();
                item.title = app.optString("title");
                item.packageName = app.getString("packageName");
                item.downloadKey = item.packageName;
                item.url = app.optString("url", null);
                String icon = app.optString("icon", null);
                if (icon != null) {
                    try {
                        Bitmap bitmap = folder.decodeBitmap(read(getUrl(icon)));
                        if (bitmap != null) {
                            // Drawn at the size of the launcher's icons
                            item.iconBitmap = Utilities.createIconBitmap(
                                    new BitmapDrawable(folder.getResources(), bitmap), folder.getContext());
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "no icon for " + item.packageName, e);
                    }
                }
                findStoredItem(item);
                list.items.add(item);
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "Unable to get the recommended apps", e);
            list.items.clear();
        }
        return list;
    }

    @Override
    protected void onPostExecute(RecommendItemList list) {
        RecommendFolder target = list.holder.get();
        if (target != null) {
            target.bindItems(list);
        }
    }

    /** The id and cell of the app's row, when the folder stored it before. */
    private void findStoredItem(RecommendItem item) {
        Cursor c = resolver.query(LauncherSettings.RecommendItems.CONTENT_URI,
                new String[] {"_id", "cellX", "cellY"}, "packageName=?", new String[] {item.packageName}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                item.id = c.getLong(0);
                item.cellX = c.getInt(1);
                item.cellY = c.getInt(2);
            }
            c.close();
        }
    }

    private static byte[] read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
