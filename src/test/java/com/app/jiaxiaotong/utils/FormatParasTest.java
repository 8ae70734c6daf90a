/*
 * Checks that FormatParas.substring returns a short string ending in an emoji unchanged, with or
 * without a length limit.
 */
package com.app.jiaxiaotong.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FormatParasTest {

    @Test
    public void substringKeepsAShortStringWithAnEmoji() {
        assertEquals("a😀", FormatParas.substring("a😀"));
        assertEquals("a😀", FormatParas.substring("a😀", 10));
    }
}
