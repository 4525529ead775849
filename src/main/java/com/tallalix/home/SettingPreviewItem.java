/*
 * Represents one entry in the settings preview list; a click runs a launcher action chosen by the
 * item's id. There are two id tables. When the magic-track option is hidden, ids 0 to 4 map to
 * system settings, launcher preferences, effects, blank-page removal and smart sort. Otherwise id
 * 3 opens magic track, and blank-page removal and smart sort move to ids 4 and 5.
 */
package com.tallalix.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.tallalix.freemelite.settings.LauncherPreferenceActivity;

public class SettingPreviewItem extends PreviewItem {
    private static final String TAG = "SettingPreviewItem";

    public SettingPreviewItem() {
        super(null, null);
    }

    public SettingPreviewItem(String title, Drawable thumbnail) {
        super(title, thumbnail);
    }

    public SettingPreviewItem(String title, Drawable thumbnail, boolean inUsing) {
        super(title, thumbnail, inUsing);
    }

    @Override
    public Drawable getThumbnail() {
        // Returns only the thumbnail given at construction; nothing is built lazily, so this may
        // be null.
        return mThumbnail != null ? mThumbnail : null;
    }

    @Override
    public void handleOnClick() {

        // Example: with the flag set, id 4 runs smart sort; without it, id 4 removes blank pages.
        if (Utilities.isHideMagicTrack()) {
            switch (mId) {
            case 0:
                // Spring mode is reset before leaving for another activity; the in-launcher
                // actions further down skip this.
                mLauncher.resetSpringMode();
                mLauncher.startSystemSettings();
                break;

            case 1:
                mLauncher.resetSpringMode();
                mLauncher.startActivity(new Intent(mLauncher,
                        LauncherPreferenceActivity.class));
                break;

            case 2:
                mLauncher.handleOnClick(Launcher.Tog_title.EFFECT);
                break;

            case 3:
                mLauncher.getWorkspace().performRemoveBlank(true);
                break;

            case 4:
                mLauncher.performSmartSort();
                break;

            // Unknown ids do nothing.
            default:
                break;
            }

        } else {
            switch (mId) {
            case 0:
                mLauncher.resetSpringMode();
                mLauncher.startSystemSettings();
                break;

            case 1:
                mLauncher.resetSpringMode();
                mLauncher.startActivity(new Intent(mLauncher,
                        LauncherPreferenceActivity.class));
                break;

            case 2:
                mLauncher.handleOnClick(Launcher.Tog_title.EFFECT);
                break;

            case 3:
                mLauncher.handleOnClick(Launcher.Tog_title.MAGICTRACK);
                break;

            case 4:
                mLauncher.getWorkspace().performRemoveBlank(true);
                break;

            case 5:
                mLauncher.performSmartSort();
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void initState() {
        // Settings items hide their label.
        mIsNeedShowLabel = false;
    }
}
