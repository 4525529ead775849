/*
 * Holds one entry of the theme panel: either a real theme identified by its package, or the "more"
 * entry, which is marked by a non-empty mMoreAction. Clicking a theme asks the launcher to apply
 * its package, and clicking "more" starts the theme manager activity.
 */
package com.tallalix.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.home.settings.Setting;

public class ThemePreviewItem extends PreviewItem {
    public String mThemePackage = Setting.DEFAULT_THEME_PACKAGE;
    public String mPath;
    private Toast mToast;

    public ThemePreviewItem() {
        super(null, null);
    }

    public ThemePreviewItem(String title, Drawable thumbnail) {
        super(title, thumbnail);
    }

    public ThemePreviewItem(String title, Drawable thumbnail, boolean isInUsing) {
        super(title, thumbnail, isInUsing);
    }

    /**
     * Computed fresh from the theme package in Setting rather than read from mInUsing.
     */
    @Override
    public boolean getInUsing() {
        return Setting.getThemePackage().equals(mThemePackage);
    }

    @Override
    public void handleOnClick() {
        if (isMorePreview(mMoreAction)) {
            try {
                mLauncher.resetSpringMode();
                Intent intent = new Intent("android.intent.action.THEME_MANAGER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mLauncher.startActivity(intent);
            } catch (Exception e) {
                // Reached when starting the activity throws, for example when nothing handles the
                // intent; any earlier toast is cancelled first so they don't pile up.
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(mLauncher, mLauncher.getString(R.string.coming_soon_content), Toast.LENGTH_SHORT);
                mToast.show();
                e.printStackTrace();
            }
        } else {
            mLauncher.setCurrentTheme(mThemePackage, false);
        }
    }

    /**
     * The "more" entry always returns false. A theme whose package matches the setting sets
     * mInUsing true, and any other theme returns false without changing mInUsing.
     */
    public boolean isCurrentTheme() {
        boolean current = false;
        if (isMorePreview(mMoreAction)) {
            mInUsing = false;
            current = mInUsing;
        } else if (Setting.getThemePackage().equals(this.mThemePackage)) {
            mInUsing = true;
            current = mInUsing;
        }
        return current;
    }

    @Override
    public boolean isMorePreview(String action) {
        return (action != null && !action.equals(""));
    }

    public void setPath(String path) {
        mPath = path;
    }
}
