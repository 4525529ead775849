/*
 * Shows a smart launcher icon: applyFromShortcutInfo stores the SmartIconInfo as field and view
 * tag, asks the static factory getSmartIcon for an ISmartIcon chosen by the info's mTypeId, and
 * shows that object's drawable above its text. Type id 1 yields a ScreenLocker; every other id
 * yields null.
 */
package com.tallalix.home.smarticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tallalix.home.BubbleTextView;
import com.tallalix.home.SmartIconInfo;

public class BaseSmartIcon extends BubbleTextView {

    protected SmartIconInfo mInfo;

    private ISmartIcon mIcon;

    public BaseSmartIcon(Context context) {
        this(context, null);
    }

    public BaseSmartIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSmartIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyFromShortcutInfo(SmartIconInfo info) {
        mInfo = info;
        setTag(info);

        mIcon = getSmartIcon(getContext(), mInfo);
        Drawable icon = mIcon.getDrawable();
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        setText(mIcon.getText());
    }

    public static ISmartIcon getSmartIcon(Context context, SmartIconInfo info) {
        ISmartIcon icon = null;

        switch (info.mTypeId) {
            case 1:
                icon = new ScreenLocker(context, info);
                break;
            default:
                break;
        }

        return icon;
    }

    /**
     * Image and label source for a BaseSmartIcon; ScreenLocker returns itself as the drawable.
     */
    public interface ISmartIcon {
        Drawable getDrawable();

        String getText();
    }

}
