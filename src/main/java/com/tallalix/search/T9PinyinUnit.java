package com.tallalix.search;

/**
 * One spelling of a PinyinUnit and the T9 keypad digits that type it ("wei" -> "934").
 */
public class T9PinyinUnit {
    /**
     * As PinyinUtil builds it, the spelling is lowercase and mNumber has one character per
     * character of it.
     */
    private final String mPinyin;
    private final String mNumber;

    public T9PinyinUnit(String pinyin, String number) {
        mPinyin = pinyin;
        mNumber = number;
    }

    public String getPinyin() {
        return mPinyin;
    }

    public String getNumber() {
        return mNumber;
    }
}
