package com.tallalix.widget.newspage.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/** Chinese characters' initials, for matching search input against names. */
public class PinyinUtils {
    private static PinyinUtils sInstance;
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private PinyinUtils() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinUtils();
        }
        return sInstance;
    }

    /**
     * The same range as ChineseSpelling uses. Characters outside it are never looked up.
     */
    public boolean IsCharChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * Each Chinese character becomes the initial of its spelling; other characters stay as they
     * are. For example "微信" gives "wx" and "QQ音乐" gives "QQyy".
     */
    public String getAlpha(String str) {
        StringBuilder builder = new StringBuilder();
        for (char c : str.toCharArray()) {
            String spelling = null;
            if (IsCharChinese(c)) {
                try {
                    String[] spellings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
                    // A character with several readings uses the initial of its first spelling.
                    if (spellings != null && spellings.length > 0) {
                        spelling = spellings[0];
                    }
                } catch (Exception e) {
                    spelling = null;
                }
            }
            // A character with no spelling, or one that failed to look up, is kept unchanged, so
            // the result is as long as the input.
            builder.append(spelling == null || spelling.isEmpty() ? c : spelling.charAt(0));
        }
        return builder.toString();
    }
}
