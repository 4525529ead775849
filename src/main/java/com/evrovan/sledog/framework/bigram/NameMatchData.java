/*
 * Holds one native name match: a position in the contact list, read through getContactId, plus
 * arrays of hit positions and hit lengths.
 */
package com.evrovan.sledog.framework.bigram;

/**
 *         名字匹配数据
 */
public class NameMatchData {
    private int mIndex;
    private int[] mHitIndex;
    private int[] mHitLength;

    public NameMatchData(int index, int[] hitIndex, int[] hitLength) {
        this.mIndex = index;
        this.mHitIndex = hitIndex;
        this.mHitLength = hitLength;
    }

    public int getContactId() {
        return mIndex;
    }

    public int[] getHitIndex() {
        return mHitIndex;
    }

    public int[] getHitLength() {
        return mHitLength;
    }
}
