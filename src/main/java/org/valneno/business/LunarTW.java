/*
 * Overrides convert to replace simplified characters with traditional ones, one character at a
 * time.
 */
package org.valneno.business;

import java.util.Date;

/**
 * 繁体版 Lunar：节日、节气和农历月日用繁体字。
 */
public class LunarTW extends Lunar {

    // 节日、节气、农历月日中用到的简繁不同的字
    private static final String JT = "节龙头腊闰处惊蛰满种谷阳";
    /**
     * Aligned with JT by position: JT.indexOf finds a character's index, and the same index here
     * gives its replacement, e.g. index 0 maps 节 to 節.
     */
    private static final String FT = "節龍頭臘閏處驚蟄滿種穀陽";

    public LunarTW(Date date) {
        super(date);
    }

    @Override
    protected String convert(String text) {
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < sb.length(); i++) {
            int index = JT.indexOf(sb.charAt(i));
            if (index >= 0) {
                sb.setCharAt(i, FT.charAt(index));
            }
        }
        return sb.toString();
    }
}
