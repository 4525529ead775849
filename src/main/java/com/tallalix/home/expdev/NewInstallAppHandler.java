/*
 * Stores a per-package new-install flag in the newinstall table of the launcher settings provider,
 * through a ContentResolver. loadNewFlagApps first deletes rows whose flag is 0 and then returns
 * the package names that remain. The two update methods write appInfo.newinstalled for one
 * package: they update an existing row, or insert a new row keyed by appInfo.id. Every call uses
 * the URI whose query carries notify=false.
 */
package com.tallalix.home.expdev;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import com.tallalix.home.ApplicationInfo;
import com.tallalix.home.LauncherSettings;

import java.util.ArrayList;

public class NewInstallAppHandler {

    public static final String TABLE_NEWINSTALLEEVENT = "newinstall";

    /**
     * Holds the column names and the two content URIs; _ID is inherited from BaseLauncherColumns.
     */
    static final class NewInstallEvent implements LauncherSettings.BaseLauncherColumns {

        static final String PACKAGE_NAME = "packagename";
        static final String NEWINSTALLFLAG = "newinstallflag";
        static Uri CONTENT_URI =
                Uri.parse("content://com.tallalix.freemelite.home.settings/newinstall?notify=ture");
        static Uri CONTENT_URI_NO_NOTIFICATION =
                Uri.parse("content://com.tallalix.freemelite.home.settings/newinstall?notify=false");
    }

    public static ArrayList<String> loadNewFlagApps(Context context) {

        ArrayList<String> newFlagPackageName = new ArrayList<String>();
        ContentResolver cr = context.getContentResolver();

        Cursor c = null;
        try {
            // Drop entries whose new-install flag has been cleared before loading the rest
            cr.delete(NewInstallEvent.CONTENT_URI_NO_NOTIFICATION,
                    NewInstallEvent.NEWINSTALLFLAG + " = 0", null);
            // No selection is given, so every row left after the delete comes back; only
            // PACKAGE_NAME is read.
            c = cr.query(NewInstallEvent.CONTENT_URI_NO_NOTIFICATION,
                    new String[] { NewInstallEvent.PACKAGE_NAME, NewInstallEvent.NEWINSTALLFLAG }, null,
                    null, null);

            // A null or empty cursor leaves the returned list empty.
            if (c != null && c.getCount() > 0) {
                final int newFlagPackageNameIndex = c
                        .getColumnIndexOrThrow(NewInstallEvent.PACKAGE_NAME);

                while (c.moveToNext()) {
                    String packageName = c.getString(newFlagPackageNameIndex);
                    // Null and empty names are skipped. Duplicates are kept, so a package stored
                    // in two rows appears twice.
                    if (packageName != null && !"".equals(packageName)) {
                        newFlagPackageName.add(packageName);
                    }

                }
            }
        } catch (SQLiteException e) {
            // The exception is printed and swallowed; the names collected so far are still
            // returned, and the finally block closes the cursor.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return newFlagPackageName;
    }

    /**
     * Upserts the flag for the app's package: it queries by package name, then updates the
     * existing rows or inserts a new one.
     */
    public static void updateNewFlagInDatabase(final Context context,
            final ApplicationInfo appInfo) {

        String packageName = appInfo.componentName.getPackageName();

        ContentResolver cr = context.getContentResolver();

        Cursor c = null;
        try {
            ContentValues values = new ContentValues();
            values.put(NewInstallEvent.NEWINSTALLFLAG, appInfo.newinstalled);
            values.put(NewInstallEvent.PACKAGE_NAME, packageName);

            // This query only checks that a row exists; the selected flag column is never read.
            c = cr.query(NewInstallEvent.CONTENT_URI_NO_NOTIFICATION,
                    new String[] { NewInstallEvent.NEWINSTALLFLAG }, "packagename = ?",
                    new String[] { packageName }, null);
            // One update call rewrites every row that matches the package name.
            if (c != null && c.getCount() > 0) {
                cr.update(NewInstallEvent.CONTENT_URI_NO_NOTIFICATION, values, "packagename = ?",
                        new String[] { packageName });
            } else {
                // A new row takes its _ID from appInfo.id.
                values.put(NewInstallEvent._ID, appInfo.id);
                cr.insert(NewInstallEvent.CONTENT_URI_NO_NOTIFICATION, values);
            }
        } catch (Exception e) {
            Log.e("NewInstallAppHandler", "updateNewFlagInDatabase e = " + e.getMessage());
        }

        // The cursor is closed outside the try, so it is also released after a caught exception.
        if (c != null) {
            c.close();
        }
    }

    /**
     * Does the same upsert as updateNewFlagInDatabase, but the insert and update paths build their
     * values separately.
     */
    public static void updateNewFlagItems(final Context context, final ApplicationInfo appInfo) {
        String packageName = appInfo.componentName.getPackageName();

        ContentResolver cr = context.getContentResolver();

        Cursor c = null;
        try {
            c = cr.query(NewInstallEvent.CONTENT_URI_NO_NOTIFICATION,
                    new String[] { NewInstallEvent.NEWINSTALLFLAG }, "packagename = ?",
                    new String[] { packageName }, null);
            int cnt = c.getCount();
            ContentValues values = new ContentValues();
            values.put(NewInstallEvent.NEWINSTALLFLAG, appInfo.newinstalled);
            // No row yet: insert the flag together with _ID and the package name.
            if (cnt == 0) {
                values.put(NewInstallEvent._ID, appInfo.id);
                values.put(NewInstallEvent.PACKAGE_NAME, packageName);
                cr.insert(NewInstallEvent.CONTENT_URI_NO_NOTIFICATION, values);
            } else {
                // Each matching row triggers one update over all rows with that package name. For
                // example, two existing rows lead to two identical updates that both write the
                // same flag.
                while (c.moveToNext()) {
                    values.put(NewInstallEvent.NEWINSTALLFLAG, appInfo.newinstalled);
                    values.put(NewInstallEvent.PACKAGE_NAME, packageName);
                    cr.update(NewInstallEvent.CONTENT_URI_NO_NOTIFICATION, values,
                            "packagename = ?", new String[] { packageName });
                }
            }
        } catch (Exception e) {
            // Exceptions are logged under the same message as updateNewFlagInDatabase and then
            // swallowed.
            Log.e("NewInstallAppHandler", "updateNewFlagInDatabase e = " + e.getMessage());
        }

        if (c != null) {
            c.close();
        }
    }
}
