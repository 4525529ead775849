package com.tallalix.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a title for T9 matching: either one Chinese character (isPinyin, with one
 * T9PinyinUnit per reading) or a run of other characters (one T9PinyinUnit). startPosition is
 * where the piece begins in the title.
 */
public class PinyinUnit {
    private final boolean mPinyin;
    private final int mStartPosition;
    /**
     * PinyinUtil fills this after construction: one entry per distinct reading for a Chinese
     * character, exactly one for a run.
     */
    private final List<T9PinyinUnit> mT9PinyinUnitIndex = new ArrayList<T9PinyinUnit>();

    public PinyinUnit(boolean pinyin, int startPosition) {
        mPinyin = pinyin;
        mStartPosition = startPosition;
    }

    public boolean isPinyin() {
        return mPinyin;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    /**
     * Returns the live list, not a copy, so callers add to it directly.
     */
    public List<T9PinyinUnit> getT9PinyinUnitIndex() {
        return mT9PinyinUnitIndex;
    }
}
