package com.tallalix.home;

import java.util.ArrayList;

/**
 * The items of one desktop page (or of the dock bar), in the order they were added.
 */
public class WorkspaceScreenData {
    private int mScreenId;
    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();

    public WorkspaceScreenData() {
        // -1 stands for no screen id.
        this(-1);
    }

    public WorkspaceScreenData(int screenId) {
        mScreenId = screenId;
    }

    public int getScreenId() {
        return mScreenId;
    }

    public void addItem(ItemInfo item) {
        mItems.add(item);
    }

    public void addItem(int index, ItemInfo item) {
        // An index past the end appends instead of throwing. A negative index still throws
        // IndexOutOfBoundsException.
        if (index > mItems.size()) {
            mItems.add(item);
        } else {
            mItems.add(index, item);
        }
    }

    public boolean containsItem(ItemInfo item) {
        return mItems.contains(item);
    }

    public void removeItem(ItemInfo item) {
        // Only the first equal item is removed. An item that is absent is ignored.
        mItems.remove(item);
    }

    public int getItemSize() {
        return mItems.size();
    }

    public ArrayList<ItemInfo> getItems() {
        // This is the live list, so callers' changes alter this page's data.
        return mItems;
    }

    public void clear() {
        mItems.clear();
    }
}
