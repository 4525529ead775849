package com.tallalix.freemelite.handbook;

import android.app.Activity;

/**
 * The user manual screen that LauncherPreferenceActivity names (its entry is never shown).
 */
public class HandbookActivity extends Activity {
}
