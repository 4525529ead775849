package com.tallalix.widget.newspage;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Asks for the runtime permissions the news page's data needs (the phone state for the device
 * id its requests and statistics carry) when the page comes into view, then closes.
 */
public class PermissionActivity extends Activity {
    /**
     * The permissions the page needs; only those not yet granted are requested.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Everything is already granted, so no dialog is shown and the screen closes at once.
        if (missing.isEmpty()) {
            finish();
        } else {
            // The request code is not checked in onRequestPermissionsResult.
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    /**
     * Closes whatever the answer; a refusal is not asked again until the page starts this screen
     * anew.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
