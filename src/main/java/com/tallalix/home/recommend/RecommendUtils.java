/*
 * Static helpers that load the default recommend items from the recommend_folder XML and keep the
 * RecommendItems table in step through the ContentResolver. Each database write is wrapped in a
 * Runnable and passed to runOnWorkerThread. There it runs inline if the caller is already on the
 * single launcher-loader thread, or is queued on that thread's looper. The in-memory item's id and
 * cell are set at once on the caller's thread, while the provider write happens later.
 * addOrModifyItemInDatabase chooses between insert and cell update from the item's current cell.
 */
package com.tallalix.home.recommend;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Xml;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherApplication;
import com.tallalix.home.LauncherSettings;
import com.tallalix.home.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecommendUtils {
    private static final String            TAG           = "RecommendUtils";
    /**
     * Started in the static initializer and kept for the life of the process; with one thread,
     * posted writes run in the order they were posted.
     */
    private static final HandlerThread     sWorkerThread = new HandlerThread("launcher-loader");
    private static final Handler           sWorker;

    static {
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
    }

    /**
     * Runs the task directly when already on the worker thread, otherwise posts it there.
     */
    private static void runOnWorkerThread(Runnable r) {
        if (sWorkerThread.getThreadId() == android.os.Process.myTid()) {
            r.run();
        } else {
            sWorker.post(r);
        }
    }

    /**
     * add a new item to the database
     */
    static void addItemToDatabase(Context context, final RecommendItem item,
            int cellX, int cellY) {

        // The cell is set before onAddToDatabase so the inserted values carry it.
        item.cellX = cellX;
        item.cellY = cellY;

        final ContentResolver cr = context.getContentResolver();
        final ContentValues values = new ContentValues();
        final LauncherApplication app =
                (LauncherApplication)context.getApplicationContext();

        // The id is generated on the caller's thread, so item.id is usable for later updates even
        // before the queued insert has run.
        item.id = app.getLauncherProvider().generateRecommendNewId();
        values.put("_id", item.id);
        item.onAddToDatabase(values);

        Runnable r = new Runnable() {
            public void run() {
                cr.insert(
                        LauncherSettings.RecommendItems.CONTENT_URI_NO_NOTIFICATION, values);
            }
        };
        runOnWorkerThread(r);
    }

    /**
     * add a new item, or move an item that already has a cell
     */
    static void addOrModifyItemInDatabase(Context context, RecommendItem item, int cellX, int cellY) {
        // Both coordinates must be other than -1 to count as placed; for example cellX 3 with
        // cellY -1 leads to an insert.
        if (item.cellX != -1 && item.cellY != -1) {
            modifyItemInDatabase(context, item, cellX, cellY);
        } else {
            addItemToDatabase(context, item, cellX, cellY);
        }
    }

    /**
     * load the recommend items from recommend_folder.xml
     */
    static void loadDefaultRecommendApp(Launcher launcher, ArrayList<RecommendItem> itemList) {
        Resources res = launcher.getResources();

        try {
            XmlResourceParser parser = res.getXml(R.xml.recommend_folder);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            Utilities.beginDocument(parser, "recommends");

            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                String name = parser.getName();

                if (type == XmlPullParser.START_TAG) {
                    TypedArray a = launcher.obtainStyledAttributes(attrs, R.styleable.Effect);
                    if ("recommend".equals(name)) {
                        RecommendItem info = new RecommendItem();
                        // Here the title is read with getString, whereas the adapter reads name as
                        // a resource id.
                        info.url = a.getString(R.styleable.Effect_recommend_url);

                        info.title = a.getString(R.styleable.Effect_name);

                        String cn = a.getString(R.styleable.Effect_recommend_class);
                        // Only the package part of the package/class string is kept on the item.
                        ComponentName com = ComponentName.unflattenFromString(cn);
                        info.packageName = com.getPackageName();

                        int id = a.getResourceId(R.styleable.Effect_recommend_icon, -1);
                        // The icon is decoded into a bitmap at load time.
                        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
                        info.iconBitmap = bitmap;
                        itemList.add(info);
                    }
                    a.recycle();
                }
            }

        } catch (IOException e) {
        } catch (XmlPullParserException e) {
        }
    }

    /**
     * modify the item cellX and cellY in the database.
     */
    static void modifyItemInDatabase(Context context, final RecommendItem item, int cellX, int cellY) {
        final Uri uri = LauncherSettings.RecommendItems.getContentUri(item.id, false);
        final ContentResolver cr = context.getContentResolver();
        // No write is queued when the cell is unchanged; an item at (1,2) moved to (1,2) does
        // nothing.
        if (item.cellX != cellX || item.cellY != cellY){
            item.cellX = cellX;
            item.cellY = cellY;
            // Only the two cell columns are updated; other columns keep their stored values.
            final ContentValues values = new ContentValues();
            values.put("cellX", cellX);
            values.put("cellY", cellY);
            Runnable r = new Runnable() {
                public void run() {
                    cr.update(uri, values, null, null);
                }
            };
            runOnWorkerThread(r);
        }
    }

    static void pullRecommendfromServer() {
    }

    /**
     * update item database with the given values
     */
    static void updateItemInDatabaseHelper(Context context, long id,
            final ContentValues values) {
        // The values object is read later on the worker thread, so the caller must not change it
        // after this call.
        final Uri uri = LauncherSettings.RecommendItems.getContentUri(id, false);
        final ContentResolver cr = context.getContentResolver();

        Runnable r = new Runnable() {
            public void run() {
                cr.update(uri, values, null, null);
            }
        };
        runOnWorkerThread(r);
    }

    /**
     * update the download flag in the database
     */
    static void updateItemInDatabaseHelper(Context context, long id, boolean isDownLoad) {
        final Uri uri = LauncherSettings.RecommendItems.getContentUri(id, false);
        final ContentResolver cr = context.getContentResolver();
        final ContentValues values = new ContentValues();
        // Only the isDownload column is written, keyed by the item id in the uri.
        values.put("isDownload", isDownLoad);

        Runnable r = new Runnable() {
            public void run() {
                cr.update(uri, values, null, null);
            }
        };
        runOnWorkerThread(r);
    }

}
