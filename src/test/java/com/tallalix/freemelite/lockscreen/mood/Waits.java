package com.tallalix.freemelite.lockscreen.mood;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the background work the test waits for has come back. */
public final class Waits {
    /**
     * Gives up after 500 rounds of 20 ms, about 10 seconds, without failing, so callers must
     * assert afterwards.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle delivers callbacks posted as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
