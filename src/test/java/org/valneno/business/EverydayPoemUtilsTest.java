/*
 * Robolectric tests of the poem-of-the-day lookup: getPoemsMap loads the entries and getPoem picks
 * one for a date, filling the date, lunar and festival names and the display columns. poem sets
 * the shared static Commons.language as well as passing the language to the constructor, so each
 * test leaves that static at the last language used.
 */
package org.valneno.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valneno.vo.EverydayPoem;

@RunWith(RobolectricTestRunner.class)
public class EverydayPoemUtilsTest {

    private static Date day(int year, int month, int date) {
        // The time is set to 12:00, and the month is given 1-based and shifted to Calendar's
        // 0-based value.
        return new GregorianCalendar(year, month - 1, date, 12, 0).getTime();
    }

    private static EverydayPoem poem(int language, Date date) {
        Commons.language = language;
        EverydayPoemUtils utils = new EverydayPoemUtils(language);
        return utils.getPoem(utils.getPoemsMap(), date);
    }

    @Test
    public void plainDayTakesTheDateEntryInBothLanguages() {
        // An ordinary day's entry is keyed month-day without zero padding, as 3-7, and has an
        // empty festival name.
        EverydayPoem jt = poem(0, day(2024, 3, 7));
        assertEquals("3-7", jt.getF());
        assertEquals("黄鹤楼送孟浩然之广陵", jt.getT());
        assertEquals("", jt.getFestivalName());
        assertEquals("2024/03/07", jt.getDateName());
        assertEquals("正月廿七", jt.getLunarName());
        assertEquals(2, jt.getShowDatas().size());
        assertEquals("故人西辞黄鹤楼", jt.getShowDatas().get(0).getStr());

        EverydayPoem ft = poem(1, day(2024, 3, 7));
        assertEquals("黃鶴樓送孟浩然之廣陵", ft.getT());
        assertEquals("故人西辭黃鶴樓", ft.getShowDatas().get(0).getStr());
    }

    @Test
    public void festivalDayTakesTheFestivalEntryInBothLanguages() {
        // On a festival day the festival name replaces the date as the key, as 春节 and, in
        // traditional text, 驚蟄 show.
        EverydayPoem jt = poem(0, day(2024, 2, 10));
        assertEquals("春节", jt.getF());
        assertEquals("春节", jt.getFestivalName());
        assertEquals("正月初一", jt.getLunarName());
        assertEquals("爆竹声中一岁除", jt.getShowDatas().get(0).getStr());

        EverydayPoem ft = poem(1, day(2024, 3, 5));
        assertEquals("驚蟄", ft.getF());
        assertEquals("驚蟄", ft.getFestivalName());
        assertEquals("觀田家", ft.getT());
    }

    @Test
    public void everyDayOfALeapYearHasAPoemInBothLanguages() {
        for (int language = 0; language <= 1; language++) {
            Commons.language = language;
            EverydayPoemUtils utils = new EverydayPoemUtils(language);
            Map<String, EverydayPoem> map = utils.getPoemsMap();
            Calendar c = new GregorianCalendar(2024, Calendar.JANUARY, 1, 12, 0);
            // Walks all 366 days of a leap year and requires display columns for each; the date
            // name is the failure message.
            for (int i = 0; i < 366; i++, c.add(Calendar.DATE, 1)) {
                EverydayPoem p = utils.getPoem(map, c.getTime());
                assertFalse(p.getDateName(), p.getShowDatas().isEmpty());
            }
        }
    }
    /** An odd count of equal clauses, 9 or over 12 long ones, keeps its last clause on its own. */
    @Test
    public void oddClauseCountKeepsTheLastClauseAlone() {
        EverydayPoemUtils utils = new EverydayPoemUtils(0);
        for (int count : new int[]{9, 13}) {
            StringBuilder content = new StringBuilder();
            // Clauses alternate ， and 。, so 9 gives four sentences and a lone clause, 5 columns
            // with it at index 4; 13 gives 7 columns with it at index 6.
            for (int i = 0; i < count; i++) content.append("春眠不觉晓").append(i % 2 == 0 ? "，" : "。");
            String text = content.toString();
            EverydayPoem shown = utils.fillShowData(new EverydayPoem("1-1", "t", "c", "d", text));
            assertEquals((count + 1) / 2, shown.getShowDatas().size());
            assertEquals("春眠不觉晓", shown.getShowDatas().get(count / 2).getStr());
            Map<String, EverydayPoem> map = new HashMap<>();
            map.put("1-1", new EverydayPoem("1-1", "t", "c", "d", text));
            // getPoem also takes a list of keys, and the same column count holds on that path.
            assertEquals((count + 1) / 2, utils.getPoem(map, Arrays.asList("1-1")).getShowDatas().size());
        }
    }
}
