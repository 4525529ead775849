package com.tallalix.sc.intercept.utils;

import android.icu.text.Transliterator;

/** Chinese characters to their pinyin spelling (for sorting contacts by letter). */
public class HI_CharacterParser {
    private static final HI_CharacterParser instance = new HI_CharacterParser();
    private Transliterator toLatin;

    public static HI_CharacterParser getInstance() {
        return instance;
    }

    /** The pinyin of each character, without tones; other characters are kept as they are. */
    public synchronized String getSelling(String chs) {
        if (chs == null) {
            return null;
        }
        if (toLatin == null) {
            // Latin-ASCII strips the tone marks, so "中" gives "zhong". android.icu needs API level
            // 24.
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(chs);
    }
}
