/*
 * Represents a shortcut entry in the preview list. On click it either opens the system picker for
 * shortcut-creating activities or adds a launcher shortcut built from its own title, intent and
 * icon. setShortcutId does the setup: it resolves a themed icon, turns it into the thumbnail
 * bitmap and creates the intent carrying the id. The launcher and icon resource id must therefore
 * be set before it. Shortcut entries never report being in use.
 */
package com.tallalix.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tallalix.freemelite.R;
import com.tallalix.home.theme.ThemeManager;

public class ShortcutPreviewItem extends PreviewItem {
    private static final String TAG = "ShortcutPreviewItem";

    private Intent mIntent;
    private int mIconResId;
    private int mShortcutId;

    public ShortcutPreviewItem() {
        this(null, null);
    }

    public ShortcutPreviewItem(String title, Drawable thumbnail) {
        this(title, thumbnail, false);
    }

    public ShortcutPreviewItem(String title, Drawable thumbnail, boolean inUsing) {
        super(title, thumbnail, inUsing);
    }

    @Override
    public boolean getInUsing() {
        return false;
    }

    @Override
    public void handleOnClick() {
        // The more entry wraps an ACTION_CREATE_SHORTCUT intent in ACTION_PICK_ACTIVITY, so the
        // user chooses which app creates the shortcut; 7 is passed as the request code.
        if (isMorePreview(mMoreAction)) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
            Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
            pickIntent.putExtra(Intent.EXTRA_INTENT, shortcutsIntent);
            pickIntent.putExtra(Intent.EXTRA_TITLE, mLauncher
                    .getText(R.string.title_select_shortcut));

            mLauncher.startActivityForResultSafely(pickIntent,
                    7);

        } else {
            // Items whose setShortcutId never ran have no intent, so clicking them does nothing.
            if (mTitle != null && mIntent != null) {
                ShortcutInfo info = new ShortcutInfo();
                info.title = mTitle;
                info.intent = mIntent;
                info.iconResource = Intent.ShortcutIconResource.fromContext(
                        mLauncher, mIconResId);

                // The theme is asked for an icon for this id. When it has none, the thumbnail is
                // reused; the cast holds because mIntent is only set after setShortcutId has
                // replaced mThumbnail with a BitmapDrawable.
                Drawable icon = ThemeManager.instance(mLauncher).getDrawable(
                        mShortcutId,
                        info.iconResource.resourceName);

                if (icon != null) {
                    info.iconBitmap = Utilities.createIconBitmap(icon,
                            mLauncher);
                } else {
                    info.iconBitmap = ((BitmapDrawable) mThumbnail)
                            .getBitmap();
                }

                info.uninstallable = true;

                mLauncher.addCustomShortcut(info);
            }
        }
    }

    public void setIconResId(int id) {
        mIconResId = id;
    }

    public void setShortcutId(int id) {
        Context context = mLauncher;

        mShortcutId = id;

        ThemeManager manager = ThemeManager.instance(context);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(context, mIconResId);

        // Lookup order: first a theme icon for the shortcut id, then the theme's version of the
        // current thumbnail under the same resource name. The result is turned into an icon bitmap
        // that replaces the thumbnail.
        Drawable d = manager.getDrawable(mShortcutId, iconRes.resourceName);
        if (d == null) {
            d = manager.getDrawable(mThumbnail, iconRes.resourceName, false);
        }
        Bitmap thumb = Utilities.createIconBitmap(d, context);

        mThumbnail = new BitmapDrawable(mLauncher.getResources(), thumb);

        // The intent action is fixed, so the shortcutId extra is the only thing that tells
        // shortcuts apart.
        mIntent = new Intent("com.tallalix.freemelite.shortcut");
        mIntent.putExtra("shortcutId", mShortcutId);
    }
}
