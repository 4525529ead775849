package com.tallalix.widget.newspage;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** The version screen: the app's version name. */
public class VersionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspage_version_activity);
        // Stays empty if the package info can't be read, so the text still shows, just without a
        // version.
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A null version name is shown as empty.
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.logo_version_name)).setText(getString(R.string.newspage_version_name, versionName));
        // The back button only closes this screen.
        findViewById(R.id.version_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
