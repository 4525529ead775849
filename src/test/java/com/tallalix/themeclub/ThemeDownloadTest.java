package com.tallalix.themeclub;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;
import com.tallalix.themeclub.theme.onlinetheme.OnlineThemesDetailActivity;
import com.tallalix.themeclub.theme.onlinetheme.download.ThemeDownload;
import com.tallalix.themeclub.theme.onlinetheme.util.OnlineThemesUtils;
import com.tallalix.themeclub.theme.onlinetheme.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An online theme is downloaded, installed when its download completes, and applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {
    private static final String PACKAGE = "com.example.theme.ocean";

    @Before
    public void setUp() {
        // each test has a new SD folder; FileProvider keeps the first one it saw in a static cache
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static Intent detailIntent() {
        Map<String, Object> theme = new HashMap<String, Object>();
        theme.put("id", 5);
        theme.put("name", "Ocean");
        theme.put("packageName", PACKAGE);
        theme.put("downloadUrl", "http://127.0.0.1:9/themes/ocean.apk");
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(theme);
        return new Intent(RuntimeEnvironment.getApplication(), OnlineThemesDetailActivity.class)
                .putExtra("list_id", 0).putExtra("mlistData", list).putExtra("isOnlineLockscreen", false);
    }

    private static String button(Activity screen) {
        return ((Button) screen.findViewById(R.id.online_downloadButton)).getText().toString();
    }

    @Test
    public void aDownloadedThemeIsInstalledAndApplied() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<OnlineThemesDetailActivity> controller = Robolectric.buildActivity(
                OnlineThemesDetailActivity.class, detailIntent()).setup();
        OnlineThemesDetailActivity screen = controller.get();
        screen.findViewById(R.id.online_downloadButton).performClick();

        // The download manager has it, and it is recorded for the completion.
        long downloadId = PreferencesUtils.getLong(app, "5");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(downloadId);
        String apk = OnlineThemesUtils.getSDPath() + "/themes/Ocean.apk";
        assertEquals(new File(OnlineThemesUtils.getSDPath() + "/themes/temp.Ocean.apk").toURI().getPath(),
                ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getDestination().getPath());

        // The download completes: the file goes to its name and the installer is started.
        new File(OnlineThemesUtils.getSDPath() + "/themes/temp.Ocean.apk").createNewFile();
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        ShadowLooper.idleMainLooper();
        assertTrue(new File(apk).isFile());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Android 7+ bars file URIs: the installer gets a content URI it may read.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        app.getContentResolver().openInputStream(install.getData()).close();

        // Once installed, the detail screen applies it and closes the theme club.
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        controller.pause().resume();
        assertEquals(screen.getString(R.string.themeclub_apply), button(screen));
        screen.findViewById(R.id.online_downloadButton).performClick();
        assertEquals(PACKAGE, LauncherSharedPrefs.getLauncherPrefs(app).getString(Setting.THEME_PACKAGE_KEY, null));
        assertEquals(PACKAGE, Setting.getThemePackage());
        assertEquals(10000, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** The detail screen's install button hands the installer a content URI it may read. */
    @Test
    public void theInstallButtonHandsTheInstallerAReadableContentUri() throws Exception {
        File apk = new File(OnlineThemesUtils.getSDPath() + "/themes/Ocean.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        OnlineThemesDetailActivity screen = Robolectric.buildActivity(OnlineThemesDetailActivity.class,
                detailIntent()).setup().get();
        assertEquals(screen.getString(R.string.themeclub_install), button(screen));
        screen.findViewById(R.id.online_downloadButton).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        screen.getContentResolver().openInputStream(install.getData()).close();
    }

    @Test
    public void aDownloadThatDidNotSucceedIsNotInstalled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(OnlineThemesDetailActivity.class, detailIntent()).setup().get()
                .findViewById(R.id.online_downloadButton).performClick();
        long downloadId = PreferencesUtils.getLong(app, "5");
        new File(OnlineThemesUtils.getSDPath() + "/themes/temp.Ocean.apk").createNewFile();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        ShadowLooper.idleMainLooper();
        assertFalse(new File(OnlineThemesUtils.getSDPath() + "/themes/Ocean.apk").exists());
        Cursor c = app.getContentResolver().query(ThemeDownload.URI, ThemeDownload.QUERY,
                "download_id=" + downloadId, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }
}
