package com.obtezo.security.power;

import android.content.Context;

/**
 * Device-specific charging times: minutes from a level to full, per model and power source
 * ("ac" or "usb"). The table holds no model yet, so every look-up gives -1 and the callers use
 * their own estimate.
 */
public class PowerProfile {

    private static final String[] MODELS = {};
    private static final int[][] MINUTES_PER_PERCENT = {};

    private static boolean chargeData = false;

    public static int getChargeMinutes(Context context, String model, int level, String power) {
        // Reset on every call, so hasChargeData describes only the last look-up.
        chargeData = false;
        for (int i = 0; i < MODELS.length; i++) {
            if (MODELS[i].equals(model)) {
                chargeData = true;
                // Column 1 is used for "usb", column 0 for anything else, null included.
                int rate = MINUTES_PER_PERCENT[i]["usb".equals(power) ? 1 : 0];
                // Minutes per percent times the percent still missing: level 40 at 2 gives 120.
                return (100 - level) * rate;
            }
        }
        return -1;
    }

    public static boolean hasChargeData() {
        return chargeData;
    }
}
