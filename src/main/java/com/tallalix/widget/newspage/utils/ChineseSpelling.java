package com.tallalix.widget.newspage.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;
import java.util.List;

/** The full spelling of Chinese text, one syllable per character. */
public class ChineseSpelling {
    /**
     * Created lazily on the first getInstance call. Every caller shares this one instance and its
     * output format.
     */
    private static ChineseSpelling sInstance;
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();
    private String mResource;

    private ChineseSpelling() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Synchronized so two threads calling at once cannot build two instances.
     */
    public static synchronized ChineseSpelling getInstance() {
        if (sInstance == null) {
            sInstance = new ChineseSpelling();
        }
        return sInstance;
    }

    public void setResource(String resource) {
        mResource = resource;
    }

    /**
     * The lower-case spelling of each Chinese character of the text, in order; other characters
     * are left out. For example "张三" gives ["zhang", "san"].
     */
    public List<String> getSellingList(String text) {
        List<String> list = new ArrayList<>();
        // text must not be null. Empty text gives an empty list.
        for (char c : text.toCharArray()) {
            // This range holds the common Chinese characters. Digits, letters and everything
            // outside it are skipped.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                try {
                    String[] spellings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
                    if (spellings != null && spellings.length > 0) {
                        // A character with several readings contributes only its first spelling.
                        list.add(spellings[0]);
                    }
                } catch (Exception e) {
                    // a character with no spelling is left out
                }
            }
        }
        return list;
    }
}
