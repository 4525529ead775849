package com.tallalix.themeclub.theme.onlinetheme;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.themeclub.AsyncImageCache;
import com.tallalix.themeclub.CustomToast;
import com.tallalix.themeclub.R;
import com.tallalix.themeclub.theme.onlinetheme.download.ThemeDownload;
import com.tallalix.themeclub.theme.onlinetheme.util.OnlineThemesUtils;
import com.tallalix.themeclub.theme.onlinetheme.util.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * An online theme or lock screen: its preview, name and one button by its state: download it
 * (DownloadManager, to SD/themes/NAME.apk; CompleteReceiver installs it when done), install the
 * downloaded file, or, once installed, apply the theme, which closes the theme club (result 10000).
 */
public class OnlineThemesDetailActivity extends Activity {
    private Map<String, Object> mTheme;
    private boolean mIsLockscreen;
    private Button mButton;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themeclub_activity_detail);
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) getIntent()
                .getSerializableExtra("mlistData");
        int position = getIntent().getIntExtra("list_id", 0);
        mIsLockscreen = getIntent().getBooleanExtra("isOnlineLockscreen", false);
        if (list == null || position < 0 || position >= list.size()) {
            finish();
            return;
        }
        mTheme = list.get(position);
        ((TextView) findViewById(R.id.online_name)).setText(String.valueOf(mTheme.get("name")));
        String logoUrl = (String) mTheme.get("logoUrl");
        AsyncImageCache.from(this).displayImage((ImageView) findViewById(R.id.imageView),
                R.drawable.themeclub_theme_no_default2, new AsyncImageCache.NetworkImageGenerator(logoUrl, logoUrl));
        mButton = (Button) findViewById(R.id.online_downloadButton);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTheme != null) {
            updateButton();
        }
    }

    private String apkPath() {
        return OnlineThemesUtils.getSDPath() + "/themes/" + mTheme.get("name") + ".apk";
    }

    private boolean isInstalled() {
        return OnlineThemesUtils.checkInstalled(this, (String) mTheme.get("packageName"));
    }

    private void updateButton() {
        mButton.setEnabled(true);
        if (isInstalled()) {
            mButton.setText(R.string.themeclub_apply);
            mButton.setVisibility(mIsLockscreen ? View.GONE : View.VISIBLE);
        } else if (new File(apkPath()).exists()) {
            mButton.setText(R.string.themeclub_install);
        } else {
            mButton.setText(R.string.themeclub_download);
        }
    }

    private void onButton() {
        if (isInstalled()) {
            OnlineThemesUtils.applyTheme(this, (String) mTheme.get("packageName"));
            CustomToast.showToast(this, R.string.themeclub_apply_success, 2000);
            setResult(10000);
            finish();
        } else if (new File(apkPath()).exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 7 a file URI may not leave the app: the installer reads the APK through
            // the manifest's FileProvider, with a read grant.
            Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this,
                    "com.tallalix.freemelite.fileprovider", new File(apkPath())) : Uri.fromFile(new File(apkPath()));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            download();
        }
    }

    /** Starts the download into SD/themes/temp.NAME.apk and records it for CompleteReceiver. */
    private void download() {
        String url = (String) mTheme.get("downloadUrl");
        if (url == null) {
            CustomToast.showToast(this, R.string.themeclub_download_fail, 2000);
            return;
        }
        File apk = new File(apkPath());
        apk.getParentFile().mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(apk.getParent(), "temp." + apk.getName())));
        request.setTitle(String.valueOf(mTheme.get("name")));
        long downloadId = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        ThemeDownload.add(this, downloadId, apk.getPath());
        PreferencesUtils.putLong(this, String.valueOf(mTheme.get("id")), downloadId);
        mButton.setText(R.string.themeclub_loading);
        mButton.setEnabled(false);
    }
}
