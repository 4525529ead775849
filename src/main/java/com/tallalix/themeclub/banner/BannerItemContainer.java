package com.tallalix.themeclub.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One page of the banner.
 */
public class BannerItemContainer extends FrameLayout {

    /**
     * This is the only constructor, and it takes no AttributeSet, so this class can't be inflated
     * from XML.
     */
    public BannerItemContainer(Context context) {
        super(context);
    }
}
