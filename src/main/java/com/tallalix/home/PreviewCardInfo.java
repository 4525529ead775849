package com.tallalix.home;

/**
 * A card of the preview view: one desktop page, at its cell of a preview page.
 */
public class PreviewCardInfo extends ItemInfo {
    private boolean mIsDefaultPage;
    private boolean mIsEmpty;

    public void setIsDefaultPage(boolean isDefaultPage) {
        mIsDefaultPage = isDefaultPage;
    }

    public boolean getIsDefaultPage() {
        return mIsDefaultPage;
    }

    public void setIsEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    public boolean getIsEmpty() {
        return mIsEmpty;
    }
}
