package com.tallalix.home;

/**
 * The app's one Application as Robolectric starts it (Robolectric picks Test + the manifest's name).
 * A device's ActivityThread.main turns CloseGuard off before any app code runs, so an unclosed
 * object's guard is only logged; Robolectric never runs that, and under SC_Application's StrictMode
 * policy (penaltyDeath) a guard reported from the finalizer would end the test JVM.
 */
public class TestLauncherApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        // This must come before super.onCreate, so objects made during the app's own start-up get
        // no guard either.
        dalvik.system.CloseGuard.setEnabled(false);
        super.onCreate();
    }
}
