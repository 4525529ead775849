package com.tallalix.freemelite;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import com.tallalix.sc.clean.task.CleanTaskTest;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part, as am start / am broadcast / am startservice would: the app is created
 * from the manifest, then
 *   -Dstart=CLASS_OR_ACTION   starts an activity (default: the HOME intent),
 *   -Dbroadcast=ACTION        sends a broadcast,
 *   -Dservice=CLASS_OR_ACTION starts a service,
 *   -Dserver=DATA_FOLDER      first starts the stand-in server (stubs/server) on that data, reached over
 *                             the device's Wi-Fi; the paths it was asked for are printed at the end,
 * with -Dextras=key=value,... (ints of up to nine digits and booleans are taken as such); -Dbroadcast with
 * -Dstart sends, then starts. As on a device, the home screen's task runs and each process reports its memory (1 MB).
 * The services that the app's start starts run first, as on a device. An activity that is shown
 * (or that the component starts) has its view tree printed, and that of a dialog it shows, and is saved as
 * target/start.png, once the main looper has run for a few seconds; the notifications posted are printed last.
 * Run: mvn -q test -Dtest=AppStart -Dstart=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CleanTaskTest.ProcessMemory.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("server", "");
        StubServer server = data.isEmpty() ? null : StubServer.start(new File(data));
        Application app = RuntimeEnvironment.getApplication();
        if (server != null) { // the server is reached over Wi-Fi, which the device then has
            System.out.println("stand-in server: " + server.url());
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                    ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        // the permissions the manifest asks for, granted as the user would on a device
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.setupContentProvider(NoContacts.class, ContactsContract.AUTHORITY);
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo(); // the home screen's task runs
        home.topActivity = new ComponentName(app, com.tallalix.home.Launcher.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(home));
        java.util.List<Intent> atStart = new java.util.ArrayList<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            atStart.add(started);
        }
        for (Intent intent : atStart) { // the services that the app's start started run, once each
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
            System.out.println("service started: " + intent.getComponent());
        }
        String broadcast = System.getProperty("broadcast");
        String service = System.getProperty("service");
        String start = System.getProperty("start", "");
        if (broadcast != null && !broadcast.isEmpty()) {
            app.sendBroadcast(extras(new Intent(broadcast)));
            System.out.println("broadcast sent: " + broadcast);
            idle();
        }
        if (service != null && !service.isEmpty()) {
            Intent intent = extras(new Intent(service).setPackage(app.getPackageName()));
            String name = service;
            try {
                Class.forName(service);
                intent.setAction(null);
            } catch (ClassNotFoundException e) { // an action: the service that the manifest gives it
                name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            }
            Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
            intent.setClassName(app, name);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            System.out.println("service started: " + service);
        } else if (!start.isEmpty() || broadcast == null || broadcast.isEmpty()) {
            show(activityIntent(start));
        }
        idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            show(next);
        }
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("service started: " + (started.getComponent() != null ? started.getComponent() : started));
        }
        for (android.app.Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " / " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        for (StubServer.Request request : server != null ? server.requests : java.util.Collections.<StubServer.Request>emptyList()) {
            System.out.println("server asked: " + request.method + " " + request.path);
        }
    }

    /** The device's contacts provider, which the host lacks (a device stand-in): it holds no contact. */
    public static class NoContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return new MatrixCursor(projection != null ? projection : new String[] {BaseColumns._ID});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Intent activityIntent(String start) {
        Intent intent;
        if (start.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        } else {
            try {
                Class.forName(start);
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), start);
            } catch (ClassNotFoundException e) {
                intent = new Intent(start);
            }
        }
        return extras(intent);
    }

    private static Intent extras(Intent intent) {
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (value.matches("-?\\d{1,9}")) { // a longer one (a phone number) stays a string
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static void show(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no activity for " + intent + ": skipped");
                return;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        System.out.println("shown: " + cls.getName());
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) { // a dialog that the screen shows over itself
            System.out.println("dialog shown:");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                String name = view.getResources().getResourceEntryName(view.getId());
                line.append(" id=").append(name);
            } catch (RuntimeException e) {
                line.append(" id=0x").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs the main looper's tasks, a few seconds long, so that the answers of the app's own threads arrive. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
