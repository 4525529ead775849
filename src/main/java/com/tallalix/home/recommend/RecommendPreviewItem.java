/*
 * Preview entry for one recommendation that asks the launcher to add an item when clicked. The
 * adapter fills in the url, component class, icon resource and spans after construction. setClass
 * also swaps the thumbnail for the theme's drawable for that component. getInUsing asks the
 * launcher whether an item with the same url and component is already added, and showMsgWhenAdded
 * picks a toast from mType and the title.
 */
package com.tallalix.home.recommend;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tallalix.freemelite.R;
import com.tallalix.home.ApplicationInfo;
import com.tallalix.home.PreviewItem;
import com.tallalix.home.theme.ThemeManager;

public class RecommendPreviewItem extends PreviewItem {

    private String mUrl;
    private String mClass;
    private int mIconResId;
    private int mSpanX;
    private int mSpanY;

    /**
     * Stays -1 when the two-argument constructor is used.
     */
    private int mType = -1;

    public RecommendPreviewItem() {
        super(null, null);
    }

    public RecommendPreviewItem(String title, Drawable thumbnail) {
        this(title, thumbnail, -1, false);
    }

    public RecommendPreviewItem(String title, Drawable thumbnail, int type, boolean cling) {
        super(title, thumbnail, cling);
        mType = type;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setClass(String clazz) {
        mClass = clazz;

        // The class string is parsed in package/class form; mLauncher must already be set, since
        // the theme lookup uses it.
        ComponentName cn = ComponentName.unflattenFromString(mClass);
        ThemeManager themeManager = ThemeManager.instance(mLauncher);
        mThumbnail = themeManager.getDrawable(mThumbnail, cn);
    }

    public void setIconResId(int resId) {
        mIconResId = resId;
    }

    public void setSpans(int spanX, int spanY) {
        mSpanX = spanX;
        mSpanY = spanY;
    }

    @Override
    public boolean getInUsing() {
        ComponentName cn;
        if (mClass == null) {
            // Without a class the lookup uses an empty package and class name together with the
            // url.
            cn = new ComponentName("", "");
            return mLauncher.isRecommendItemAdded(mUrl, cn);
        }
        cn = ComponentName.unflattenFromString(mClass);
        return mLauncher.isRecommendItemAdded(mUrl, cn);
    }

    @Override
    public void handleOnClick() {
        ApplicationInfo info = new ApplicationInfo();
        // The same empty component is used here when no class is set, matching getInUsing.
        info.setActivity(mClass == null ? new ComponentName("", "")
                : ComponentName.unflattenFromString(mClass),
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        info.itemType = 2001;
        info.title = mTitle;
        // The icon is decoded from mIconResId at click time, and the cast requires that resource
        // to be a bitmap drawable.
        Drawable d = mLauncher.getResources().getDrawable(mIconResId);
        info.iconBitmap = ((BitmapDrawable) d).getBitmap();
        info.url = mUrl;
        info.spanX = mSpanX;
        info.spanY = mSpanY;
        //only for recommend app
        info.uninstallable = true;

        // mType is passed with the info so the launcher gets the same type that later picks the
        // toast.
        mLauncher.addRecommendItem(info, mType);
    }

    @Override
    public void showMsgWhenAdded() {
        Resources resource = mLauncher.getResources();
        // Type 2 gets the widget toast; any other type gets the added toast unless the title
        // equals the coming-soon string, in which case no toast is shown.
        if (mType == 2) {
            mLauncher.showToastMsg(R.string.recommend_widget_added);
            return;
        }
        String string = resource.getString(R.string.olab_coming_soon);
        if (!string.equals(mTitle)) {
            mLauncher.showToastMsg(R.string.recommend_has_added);
        }
    }

}
