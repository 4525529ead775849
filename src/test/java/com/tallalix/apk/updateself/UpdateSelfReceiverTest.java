package com.tallalix.apk.updateself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateSelfReceiverTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // each test has new cache folders; FileProvider keeps the first test's in a static cache
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void wifiOn(java.util.function.BooleanSupplier done) throws Exception {
        new UpdateSelfReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    private int state() {
        DownloadInfo info = UpdateUtil.getDownloadInfo(app);
        return info == null ? 0 : info.state;
    }

    @Test
    public void newVersionIsOfferedThenDownloadedOnWifiAndOfferedForInstall() throws Exception {
        server.answer(UpdateManager.QUERY_PATH, "{\"versionCode\":999,\"versionName\":\"9.9\",\"url\":\"" + server.url() + "/apk/new.apk\"}");
        server.answer("/apk/new.apk", "APK-BYTES");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        wifiOn(() -> state() == DownloadInfo.STATE_NOT_STARTED && !shadowOf(nm).getAllNotifications().isEmpty());
        assertTrue(server.requests.get(0).query.contains("pkg=" + app.getPackageName()));
        DownloadInfo info = UpdateUtil.getDownloadInfo(app);
        assertEquals(DownloadInfo.STATE_NOT_STARTED, info.state);
        assertEquals("New version 9.9", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());

        wifiOn(() -> state() == DownloadInfo.STATE_FINISHED && shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString().startsWith("Tap"));
        info = UpdateUtil.getDownloadInfo(app);
        assertEquals(DownloadInfo.STATE_FINISHED, info.state);
        assertEquals(9, new File(info.path).length());
        assertEquals("Tap to install", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        assertFalse(UpdateUtil.needQueryNew(app));
        // Android 7+ bars file URIs: the installer gets a content URI it may read.
        Intent install = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(9, app.getContentResolver().openInputStream(install.getData()).readAllBytes().length);
    }

    @Test
    public void sameVersionOrDisabledChecksOfferNothing() throws Exception {
        server.answer(UpdateManager.QUERY_PATH, "{\"versionCode\":0,\"url\":\"x\"}");
        wifiOn(() -> !UpdateUtil.needQueryNew(app));
        assertNull(UpdateUtil.getDownloadInfo(app));

        UpdateUtil.sp(app).edit().clear().commit();
        app.getSharedPreferences("com.tallalix.home_unique_shared_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("auto_update_check", false).commit();
        new UpdateSelfReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Thread.sleep(300);
        assertEquals(1, server.requests.size());
    }
}
