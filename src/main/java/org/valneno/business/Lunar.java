/*
 * Wraps the com.nlf.calendar Lunar for one date and turns its festivals, solar term and month/day
 * names into strings, passing each through convert so the LunarTW subclass can swap in traditional
 * characters.
 */
package org.valneno.business;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 某一天的农历信息（由 cn.6tail:lunar 计算）：传统节日、二十四节气和农历月日。
 */
public class Lunar {

    private final com.nlf.calendar.Lunar lunar;

    public Lunar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        lunar = com.nlf.calendar.Solar.fromCalendar(calendar).getLunar();
    }

    /**
     * 每日诗词（p.xml 的 f 属性）的候选键：先是当天的节日、节气名，最后是 mmdd（如 "3-7"）。
     */
    public List<String> getNames(String mmdd) {
        // getFestivalNames builds a new list on each call, so appending mmdd here leaves later
        // results unchanged; the order is festivals, then the solar term, then mmdd, so
        // date-specific keys come first.
        List<String> names = getFestivalNames();
        names.add(mmdd);
        return names;
    }

    /**
     * 当天的节日或节气名称，没有时返回 null。
     */
    public String getName() {
        List<String> names = getFestivalNames();
        // Festivals are added before the solar term, so on a day with both, the festival name is
        // returned.
        return names.isEmpty() ? null : names.get(0);
    }

    /**
     * 农历月日，如 正月初一、闰四月十五。
     */
    public String getLunarDateSimpleString() {
        return convert(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
    }

    private List<String> getFestivalNames() {
        List<String> names = new ArrayList<>();
        for (String festival : lunar.getFestivals()) {
            names.add(convert(festival));
        }
        String jieQi = lunar.getJieQi();
        if (jieQi != null && !jieQi.isEmpty()) {
            names.add(convert(jieQi));
        }
        return names;
    }

    /**
     * 简体文字原样返回，LunarTW 转为繁体。
     */
    protected String convert(String text) {
        return text;
    }
}
