/*
 * Pins PinyinUtils' labels for a few inputs: getFirstLetter gives the upper-case initial of
 * "beijing", 热门 for "1" and 定位 for "0", while getCopyLetter gives # for "1" and ↑ for null.
 */
package com.mobile.cloudcubic.home.city;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city list's section headers and index-bar labels. */
@RunWith(RobolectricTestRunner.class)

public class PinyinUtilsTest {
    @Test
    public void sectionsFollowTheFirstCharacter() {
        assertEquals("B", PinyinUtils.getFirstLetter("beijing"));
        assertEquals("热门", PinyinUtils.getFirstLetter("1"));
        assertEquals("定位", PinyinUtils.getFirstLetter("0"));
        assertEquals("定位", PinyinUtils.getFirstLetter(""));
        assertEquals("#", PinyinUtils.getCopyLetter("1"));
        assertEquals("↑", PinyinUtils.getCopyLetter(null));
    }
}
