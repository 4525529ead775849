/*
 * Represents one private-page widget entry in a preview list. It holds a pending widget
 * description and builds and caches the preview drawable on demand. On click it either adds a new
 * private page carrying the widget or shows a toast. The in-use state is recomputed from the
 * launcher on each getInUsing call. getTag hands out the widget info with the current thumbnail
 * attached, and because it dereferences that info, setWidgetInfo must run before it.
 */
package com.tallalix.home;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tallalix.freemelite.R;

public class PrivatePagePreviewItem extends PreviewItem {
    private static final String TAG = "WidgetPreviewItem";
    public Drawable mPointIcon;
    private TallalixPendingAddWidgetInfo mWidgetInfo;
    private Resources mRes = null;

    public PrivatePagePreviewItem() {
        super(null, null);
    }

    public PrivatePagePreviewItem(String title, Drawable thumbnail) {
        super(title, thumbnail);
    }

    public PrivatePagePreviewItem(String title, Drawable thumbnail, boolean inUsing) {
        super(title, thumbnail, inUsing);
    }

    /**
     * Returns false when either the widget info or the launcher is missing. Otherwise it asks the
     * launcher whether a private page keyed by the widget provider's class name already exists.
     */
    private boolean isUsingPage() {
        boolean usingPage = false;

        if (mWidgetInfo == null || mLauncher == null) {
            return false;
        }

        usingPage = mLauncher.isPrivatepageAdded(mWidgetInfo.componentName.getClassName());

        return usingPage;
    }

    @Override
    public boolean getInUsing() {
        // Stores the fresh answer in mInUsing, so code that reads the field afterwards sees the
        // same value.
        mInUsing = isUsingPage();
        return mInUsing;
    }

    @Override
    public Object getTag() {
        // Calling getThumbnail here builds the drawable on first use, so the returned info carries
        // whatever drawable can be resolved.
        mWidgetInfo.mDrawable = getThumbnail();
        return mWidgetInfo;
    }

    @Override
    public Drawable getThumbnail() {
        // A thumbnail given at construction or built earlier takes precedence. Without widget info
        // nothing is cached, so after a later setWidgetInfo the next call can still build one.
        if (mThumbnail != null) {
            return mThumbnail;
        }

        if (mWidgetInfo == null) {
            return null;
        }

        mThumbnail = PreviewUtils.createAppWidgetPreviewDrawable(
                mWidgetInfo, mLauncher);
        return mThumbnail;
    }

    @Override
    public void handleOnClick() {
        if (mLauncher == null) {
            return;
        }

        // Resources are fetched once, lazily, and then reused.
        if (mRes == null) {
            mRes = mLauncher.getResources();
        }
        // An item whose title equals the coming-soon string is a placeholder. Clicking it only
        // shows a toast and skips onScreenChange.
        if (mRes.getString(R.string.olab_coming_soon).equals(mTitle)) {
            mLauncher.showToastMsg(mLauncher, mLauncher.getString(R.string.coming_soon_content), false);
        } else {
            PendingAddWidgetInfo info = mWidgetInfo;
            // The widget is added only when its provider class has no private page yet. A second
            // click on an added widget falls through to the already-added toast.
            if (info != null && !mLauncher.isPrivatepageAdded(info.componentName.getClassName())) {
                Workspace workspace = mLauncher.getWorkspace();
                // The target page index is 0, or 1 when the launcher reports a news page.
                int index = 0;
                if (mLauncher.hasNewsPage()) {
                    index = 1;
                }
                if (workspace != null) {
                    // The workspace is prepared before the drop: it adds an empty private page,
                    // records the item's position and widget info, then scrolls to the target
                    // page. addAppWidgetFromDrop below runs even when the workspace is null.
                    workspace.addNewPrivatePage(false);
                    workspace.setWidgetPosition(mId);
                    workspace.setWidgetInfo(mWidgetInfo);
                    workspace.snapToPage(index, 700);
                }
                mLauncher.addAppWidgetFromDrop(info,
                        LauncherSettings.Favorites.CONTAINER_DESKTOP, index, null, null, true);
            } else {
                if (info != null) {
                    mLauncher.showToastMsg(mLauncher, mLauncher.getString(R.string.private_widget_added), false);
                }
            }
            // Runs after both the add branch and the already-added branch, but not for
            // placeholders.
            mLauncher.onScreenChange();
        }
    }

    @Override
    public void initState() {
        // Private-page items cannot be long-clicked and always show their label.
        mIsCanLongClick = false;
        mIsNeedShowLabel = true;
    }

    @Override
    public void recycle() {
        super.recycle();
        // Drops the widget reference so a recycled item no longer reports in-use from stale info.
        mWidgetInfo = null;
    }

    public void setWidgetInfo(TallalixPendingAddWidgetInfo mWidgetInfo) {
        this.mWidgetInfo = mWidgetInfo;
        // The private flag is set on the passed object itself, so every holder of that info sees
        // it; a null argument throws here.
        this.mWidgetInfo.mIsPrivateWiget = true;
    }

    @Override
    public void showMsgWhenAdded() {
        if (mRes == null) {
            mRes = mLauncher.getResources();
        }
        // Placeholders get no message; every other item gets the already-added toast.
        if (!mRes.getString(R.string.olab_coming_soon).equals(mTitle)) {
            mLauncher.showToastMsg(mLauncher,
                    mLauncher.getResources().getString(R.string.always_added), false);
        }
    }
}
