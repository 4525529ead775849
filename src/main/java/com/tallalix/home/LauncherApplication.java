package com.tallalix.home;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.tallalix.freemelite.lockscreen.mood.LockscreenApplication;
import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;
import com.tallalix.unreaderloader.TALLALIXUnreadLoader;

import java.lang.ref.WeakReference;

/**
 * The app's Application: it holds the icon cache and the model that loads the desktop, and
 * registers the model for the package changes.
 */
public class LauncherApplication extends LockscreenApplication {
    private static LauncherApplication sInstance;
    private static boolean sIsScreenLarge;
    /** Set by the settings screen when a change needs the desktop reloaded behind a dialog. */
    public static boolean sShowLoadingDialog = false;
    private static KeyguardManager.KeyguardLock sKeyguardLock;

    private LauncherModel mModel;
    private IconCache mIconCache;
    private WeakReference<Launcher> mLauncher;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        final int screenSize = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        sIsScreenLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        loadSettings();
        mIconCache = new IconCache(this);
        mModel = new LauncherModel(this, mIconCache);

        // Register intent receivers
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(mModel, filter);
        // The unread counts the icons show
        registerReceiver(new TALLALIXUnreadLoader(), new IntentFilter(TALLALIXUnreadLoader.ACTION_UNREAD_CHANGED));
    }

    /**
     * The launcher's settings (written by LauncherLoadConfig and the settings screens) into
     * Setting.
     */
    private void loadSettings() {
        SharedPreferences prefs = LauncherSharedPrefs.getLauncherPrefs(this);
        Setting.setSupportShortcut(prefs.getBoolean(Setting.KEY_SUPPORT_SHORTCUT_CREATE, true));
        Setting.setMoreWidgetShortcut(prefs.getBoolean(Setting.KEY_MORE_WIDGET_SHORTCUT, false));
        Setting.setSingleLine(prefs.getBoolean(Setting.KEY_ICON_SINGLE_LINE, Setting.DEFAULT_ICON_SINGLE_LINE));
        Setting.setWorkspaceEffectClassName(prefs.getString(Setting.DESK_EFFECT_KEY, ""));
        Setting.setThemePackage(prefs.getString(Setting.THEME_PACKAGE_KEY, Setting.DEFAULT_THEME_PACKAGE));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(mModel);
    }

    public LauncherModel setLauncher(Launcher launcher) {
        mLauncher = new WeakReference<Launcher>(launcher);
        mModel.initialize(launcher);
        return mModel;
    }

    public Launcher getLauncher() {
        return mLauncher != null ? mLauncher.get() : null;
    }

    // the recommend folder asks the provider for its items' ids
    private WeakReference<LauncherProvider> mLauncherProvider;

    void setLauncherProvider(LauncherProvider provider) {
        mLauncherProvider = new WeakReference<LauncherProvider>(provider);
    }

    public LauncherProvider getLauncherProvider() {
        return mLauncherProvider.get();
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    public static boolean isScreenLarge() {
        return sIsScreenLarge;
    }

    /**
     * Whether a phone call is ringing or going on.
     */
    public static boolean isCallRunning() {
        if (sInstance == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) sInstance.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Turns the system's own lock screen off while the app's lock screen is used.
     */
    public static void disableSystemKeyguard() {
        KeyguardManager.KeyguardLock lock = getKeyguardLock();
        if (lock != null) {
            lock.disableKeyguard();
        }
    }

    public static void reenableSystemKeyguard() {
        KeyguardManager.KeyguardLock lock = getKeyguardLock();
        if (lock != null) {
            lock.reenableKeyguard();
        }
    }

    private static KeyguardManager.KeyguardLock getKeyguardLock() {
        if (sKeyguardLock == null && sInstance != null) {
            KeyguardManager km = (KeyguardManager) sInstance.getSystemService(Context.KEYGUARD_SERVICE);
            sKeyguardLock = km.newKeyguardLock("launcher");
        }
        return sKeyguardLock;
    }
}
