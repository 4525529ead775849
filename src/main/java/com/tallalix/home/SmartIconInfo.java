package com.tallalix.home;

/**
 * A desktop item whose icon and label come from the launcher itself (smarticon.BaseSmartIcon):
 * mTypeId names the kind of smart icon (1, the screen locker).
 */
public class SmartIconInfo extends ShortcutInfo {
    /**
     * Only the value 1 is named; nothing in this class checks the range.
     */
    public int mTypeId;
}
