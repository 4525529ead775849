package com.obtezo.security.ps;

import android.content.Context;

import com.obtezo.security.power.PowerUtils;
import com.tallalix.freemelite.R;

/**
 * Puts a power-saving mode in force: 0..2 apply that mode's profile (the phone's settings from
 * before power saving are kept first), 3 turns power saving off and gives those settings back.
 */
public class ModeRecorder {

    /**
     * Key of the saved snapshot of the phone's settings from before power saving.
     */
    static final String BEFORE = "ps_before";

    /** PowerSaving_ModeChoose.modeNameIds, the names its modes are stored under. */
    private static final int[] MODE_NAMES = { R.string.mode_name_first, R.string.mode_name_second,
            R.string.mode_name_third, R.string.mode_name_off };

    /**
     * mode must be 0..3; any other value is outside MODE_NAMES and throws.
     */
    public static String modeName(Context context, int mode) {
        return context.getString(MODE_NAMES[mode]);
    }

    public static void applyMode(Context context, int mode) {
        int old = PowerUtils.getPowerMode(context);
        String profile;
        // Any mode of 3 or more turns power saving off and gives back the snapshot.
        if (mode >= 3) {
            profile = PowerUtils.getModeSetting(context, BEFORE);
        } else {
            // The snapshot is taken only when power saving was off. Switching between modes 0..2
            // does not overwrite it with another mode's settings.
            if (old >= 3) {
                PowerUtils.saveSetting(context, BEFORE, PowerUtils.getProfileString(BEFORE, 1, context));
            }
            profile = PowerUtils.getModeConfig(context, modeName(context, mode));
            PowerUtils.saveLastMode(context, mode);
        }
        // The power mode is recorded only after the profile has been applied.
        PowerUtils.applyProfile(PowerUtils.parseProfile(profile, context), false, context);
        PowerUtils.setPowerMode(context, mode);
    }

    /** After an edit: the edited mode is put in force at once. */
    public static void setCurrentMode(Context context, int mode) {
        applyMode(context, mode);
    }
}
