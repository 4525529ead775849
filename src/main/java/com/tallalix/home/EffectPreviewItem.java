package com.tallalix.home;

import com.tallalix.home.effect.EffectInfo;
import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

/**
 * An entry of the effect list (the settings tab's "effect"): a click makes its agent turn the
 * desktop pages, and stores the choice.
 */
public class EffectPreviewItem extends PreviewItem {
    public EffectInfo mEffectInfo;
    public String mEffectClassName;

    @Override
    public boolean getInUsing() {
        // A null class name is never in use.
        return mEffectClassName != null && mEffectClassName.equals(Setting.getWorkSpaceEffectClassName());
    }

    @Override
    public void handleOnClick() {
        // Applied in memory first, then stored; commit writes synchronously.
        Setting.setWorkspaceEffectClassName(mEffectClassName);
        LauncherSharedPrefs.getLauncherPrefs(mLauncher).edit()
                .putString(Setting.DESK_EFFECT_KEY, mEffectClassName).commit();
    }
}
