package com.tallalix.widget.newspage.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/** Runs code that needs runtime permissions once they are granted. */
public class PermissionUtils {

    /** The permissions a piece of code needs, and what to do once they are granted or not. */
    public interface PermissionsRequestCallback {
        String[] onGetPermissions();

        void onPermissionAllowed();

        void onPermissionDenied();

        void onPermissionNeverAsk();
    }

    /**
     * Calls onPermissionAllowed when every permission is granted. Otherwise asks the user for the
     * missing ones (requestCode) and calls onPermissionDenied: the code runs the next time it is
     * checked with the permissions granted.
     */
    public static void checkSelfPermissions(Activity activity, int requestCode,
                                            PermissionsRequestCallback callback, int flags, String... permissions) {
        // Only the permissions not yet granted are asked for.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permission list also counts as all granted.
        if (missing.isEmpty()) {
            callback.onPermissionAllowed();
        } else {
            // The request dialog is asynchronous: onPermissionDenied runs right away, before the
            // user answers.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
            callback.onPermissionDenied();
        }
    }
}
