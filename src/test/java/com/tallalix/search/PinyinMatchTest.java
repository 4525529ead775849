package com.tallalix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The T9 matching rules of SearchFavoritesDataManager over the titles' pinyin units.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinMatchTest {

    /**
     * Returns the part of the title that the digits matched, or null when nothing matches.
     */
    private static String match(String title, String digits) {
        List<PinyinUnit> units = new ArrayList<PinyinUnit>();
        PinyinUtil.chineseStringToPinyinUnit(title, units);
        StringBuffer matched = new StringBuffer();
        return SearchFavoritesDataManager.matchPinyinUnits(units, title, digits, matched) ? matched.toString() : null;
    }

    @Test
    public void pinyinInitialsFullSpellingAndSyllablePrefix() {
        assertEquals("微信", match("微信", "99"));       // w x
        assertEquals("信", match("微信", "94"));        // "xi", the start of xin
        assertEquals("微信", match("微信", "934946"));   // wei xin
        assertEquals("微信", match("微信", "9349"));     // wei x(in)
        assertEquals("信", match("微信", "946"));        // from the second syllable on
        assertEquals(null, match("微信", "95"));
    }

    @Test
    public void plainTextMatchesPrefixInfixAndAcrossUnits() {
        // 6 6 8 spells n o t, the start of the plain title.
        assertEquals("Not", match("Notes", "668"));
        assertEquals("tes", match("Notes", "837"));      // infix inside plain text
        assertEquals("QQ音", match("QQ音乐", "779"));    // QQ then yin's initial
        assertEquals("QQ音乐", match("QQ音乐", "7799")); // yue, the second reading of 乐
        // 9 is w x y z, and none of those letters is in "Notes".
        assertFalse(match("Notes", "9") != null);
        // An empty digit string counts as a match.
        assertTrue(match("Notes", "") != null);
    }
}
