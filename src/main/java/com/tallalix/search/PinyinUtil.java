package com.tallalix.search;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a title into PinyinUnits for T9 matching: each Chinese character becomes a unit with
 * the T9 digits of each of its readings, each run of other characters one unit with a digit (or
 * the character itself) per character.
 */
public class PinyinUtil {
    private static final String T9_KEYS = "22233344455566677778889999";
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Appends to pinyinUnits in title order. A null string or list leaves the list untouched, and
     * an empty title adds nothing.
     */
    public static void chineseStringToPinyinUnit(String chineseString, List<PinyinUnit> pinyinUnits) {
        if (chineseString == null || pinyinUnits == null) {
            return;
        }
        StringBuilder run = new StringBuilder();
        int runStart = 0;
        for (int i = 0; i < chineseString.length(); i++) {
            char c = chineseString.charAt(i);
            String[] readings = null;
            // Any exception, like having no readings, makes the character part of a run of other
            // characters.
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (Exception e) {
                readings = null;
            }
            if (readings == null || readings.length == 0) {
                // runStart is set only on a run's first character, so it is the title index where
                // the run begins.
                if (run.length() == 0) {
                    runStart = i;
                }
                run.append(c);
                continue;
            }
            // The pending run goes in first so units stay in title order and the run keeps its own
            // start.
            addRun(run, runStart, pinyinUnits);
            PinyinUnit unit = new PinyinUnit(true, i);
            // Without tones, readings that differ only in tone become the same spelling; seen
            // keeps each spelling once.
            List<String> seen = new ArrayList<String>();
            for (String reading : readings) {
                if (!seen.contains(reading)) {
                    seen.add(reading);
                    unit.getT9PinyinUnitIndex().add(new T9PinyinUnit(reading, toT9(reading)));
                }
            }
            pinyinUnits.add(unit);
        }
        // A run at the end of the title has no Chinese character after it to add it.
        addRun(run, runStart, pinyinUnits);
    }

    private static void addRun(StringBuilder run, int start, List<PinyinUnit> pinyinUnits) {
        if (run.length() == 0) {
            return;
        }
        // toT9 lowers case too; lowering here makes the stored spelling lowercase as well.
        String text = run.toString().toLowerCase();
        PinyinUnit unit = new PinyinUnit(false, start);
        unit.getT9PinyinUnitIndex().add(new T9PinyinUnit(text, toT9(text)));
        pinyinUnits.add(unit);
        // Empties the builder so the next run starts fresh, because the caller reuses it.
        run.setLength(0);
    }

    /** "wei" -> "934"; characters other than a..z stay as they are. */
    static String toT9(String text) {
        StringBuilder number = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toLowerCase(text.charAt(i));
            // T9_KEYS holds one digit per letter, indexed by c - 'a'. Other characters pass
            // through, so "a1" gives "21" and the result is as long as the text.
            number.append(c >= 'a' && c <= 'z' ? T9_KEYS.charAt(c - 'a') : c);
        }
        return number.toString();
    }
}
