package com.tallalix.home;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The columns and content URIs of the launcher's desktop items (LauncherProvider).
 */
public class LauncherSettings {

    public static final String AUTHORITY = "com.tallalix.freemelite.home.settings";

    public interface BaseLauncherColumns extends BaseColumns {
        String TITLE = "title";
        String INTENT = "intent";
        String ITEM_TYPE = "itemType";
        int ITEM_TYPE_APPLICATION = 0;
        int ITEM_TYPE_SHORTCUT = 1;
        String ICON_TYPE = "iconType";
        int ICON_TYPE_RESOURCE = 0;
        int ICON_TYPE_BITMAP = 1;
        String ICON_PACKAGE = "iconPackage";
        String ICON_RESOURCE = "iconResource";
        String ICON = "icon";
    }

    public static final class Favorites implements BaseLauncherColumns {
        public static final String TABLE = "singledesktopitems";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE + "?notify=true");
        public static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://" + AUTHORITY + "/" + TABLE
                + "?notify=false");

        public static Uri getContentUri(long id, boolean notify) {
            return Uri.parse("content://" + AUTHORITY + "/" + TABLE + "/" + id + "?notify=" + notify);
        }

        public static final String CONTAINER = "container";
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;
        public static final String SCREEN = "screenId";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final int ITEM_TYPE_FOLDER = 3;
        public static final int ITEM_TYPE_APPWIDGET = 5;
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String URL = "url";
        /** 1 for an app hidden from the desktop (hidden apps). */
        public static final String IS_HIDDEN = "isHidden";
    }

    /** The recommend folder's items (RecommendUtils): title, url, cellX, cellY, packageName, icon, isDownload. */
    public static final class RecommendItems implements BaseColumns {
        public static final String TABLE = "recommenditems";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE + "?notify=true");
        public static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://" + AUTHORITY + "/" + TABLE
                + "?notify=false");

        public static Uri getContentUri(long id, boolean notify) {
            return Uri.parse("content://" + AUTHORITY + "/" + TABLE + "/" + id + "?notify=" + notify);
        }
    }
}
