/*
 * Serves as both the drawable and the label for the type-1 smart icon: the constructor ensures the
 * SmartIconInfo holds a bitmap, building one from the ic_launcher_home drawable if needed, and
 * then draws that bitmap itself.
 */
package com.tallalix.home.smarticon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tallalix.freemelite.R;
import com.tallalix.home.FastBitmapDrawable;
import com.tallalix.home.SmartIconInfo;
import com.tallalix.home.Utilities;

public class ScreenLocker extends FastBitmapDrawable implements BaseSmartIcon.ISmartIcon {

    private SmartIconInfo mInfo;

    private Context mContext;

    public ScreenLocker(Context context, SmartIconInfo info) {
        super(null);

        mContext = context;
        mInfo = info;
        if (mInfo.iconBitmap == null) {
            Resources resources = context.getResources();
            Drawable defaultIcon = resources.getDrawable(R.drawable.ic_launcher_home);
            // Writing the bitmap back into the info lets later ScreenLockers built from the same
            // info skip this step.
            mInfo.iconBitmap = Utilities.createIconBitmap(defaultIcon, context);
        }

        setBitmap(mInfo.iconBitmap);
    }

    public Drawable getDrawable() {
        return this;
    }

    public String getText() {
        return mContext.getResources().getString(R.string.tallalix);
    }
}
