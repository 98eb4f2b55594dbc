/*
 * Robolectric tests of the date ranges CalendarUtils.getDates gives for each type code and of how
 * EverydayPoemUtils splits a poem's text into display columns. days checks that a list holds
 * consecutive days from the given first to the given last and returns its size, so each range
 * check states the range's length through that count.
 */
package org.valneno.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valneno.vo.EverydayPoem;
import org.valneno.vo.ShowData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {
    private final SimpleDateFormat ymd = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    private final EverydayPoemUtils utils = new EverydayPoemUtils(0);

    /** Checks that the dates are consecutive days from first to last and returns their count. */
    private int days(List<Date> dates, String first, String last) {
        // Steps a calendar one day at a time from the first date and compares only the yyyy/MM/dd
        // form, so times of day do not matter.
        Calendar c = Calendar.getInstance();
        c.setTime(dates.get(0));
        for (Date d : dates) {
            assertEquals(ymd.format(c.getTime()), ymd.format(d));
            c.add(Calendar.DATE, 1);
        }
        assertEquals(first, ymd.format(dates.get(0)));
        assertEquals(last, ymd.format(dates.get(dates.size() - 1)));
        return dates.size();
    }

    @Test
    public void dateRangesOfEachType() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), dayOfYear = now.get(Calendar.DAY_OF_YEAR);
        String today = ymd.format(now.getTime());
        CalendarUtils cu = new CalendarUtils();
        // Type 0 is the whole current year, 1 the year so far, 2 the 30 days ending today, 3 the
        // longer of those two, 4 today alone, and 5 an empty list.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_YEAR), days(cu.getDates(0), year + "/01/01", year + "/12/31"));
        assertEquals(dayOfYear, days(cu.getDates(1), year + "/01/01", today));
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DATE, -29);
        assertEquals(30, days(cu.getDates(2), ymd.format(back.getTime()), today));
        // Example: on day 10 of the year the year so far is only 10 days, so type 3 takes the 30
        // days ending today, 20 of them in the previous year.
        String first3 = dayOfYear >= 30 ? year + "/01/01" : ymd.format(back.getTime());
        assertEquals(Math.max(dayOfYear, 30), days(cu.getDates(3), first3, today));
        assertEquals(1, days(cu.getDates(4), today, today));
        assertTrue(cu.getDates(5).isEmpty());
    }

    private List<String> columns(EverydayPoem p) {
        List<String> out = new ArrayList<>();
        for (ShowData d : p.getShowDatas()) out.add(d.getStr());
        return out;
    }

    private List<String> layout(String content) {
        // Lays out a poem keyed 1-1 with the given content and returns the text of each display
        // column.
        return columns(utils.fillShowData(new EverydayPoem("1-1", "t", "c", "0", content)));
    }

    @Test
    public void columnLayoutFollowsTheClauses() {
        assertEquals(Arrays.asList("白日依山尽", "黄河入海流", "欲穷千里目", "更上一层楼"),
                layout("白日依山尽，黄河入海流。欲穷千里目，更上一层楼。"));
        // Eight short clauses give four columns of two and fourteen give columns of four, four,
        // four and two; clauses inside a column are joined by a blank line.
        assertEquals(Arrays.asList("一一\n\n二二", "三三\n\n四四", "五五\n\n六六", "七七\n\n八八"),
                layout("一一，二二，三三，四四，五五，六六，七七，八八。"));
        assertEquals(Arrays.asList("a1\n\na2\n\na3\n\na4", "a5\n\na6\n\na7\n\na8", "a9\n\nb1\n\nb2\n\nb3", "b4\n\nb5"),
                layout("a1，a2，a3，a4，a5，a6，a7，a8，a9，b1，b2，b3，b4，b5。"));
        // Clauses of different lengths: commas become line breaks, the sentences are the columns.
        assertEquals(Arrays.asList("床前明月\n\n疑是地上霜", "举头望明月\n\n低头思故乡"),
                layout("床前明月，疑是地上霜。举头望明月，低头思故乡。"));
        // Eleven sentences, each a one-character and a two-character clause, fill six columns of
        // two sentences, the last holding only the eleventh.
        List<String> paired = layout("一，二二。三，四四。五，六六。七，八八。九，十十。甲，乙乙。子，丑丑。寅，卯卯。辰，巳巳。午，未未。申，酉酉。");
        assertEquals(6, paired.size());
        assertEquals("一\n\n二二\n\n三\n\n四四", paired.get(0));
        assertEquals("申\n\n酉酉", paired.get(5));
    }

    @Test
    public void customPoemKeepsAnOddLastClauseOnItsOwn() {
        // Nine three-character clauses give five columns: pairs for the first eight and the last
        // 七八九 alone.
        EverydayPoem p = utils.fillCustomShowData(new EverydayPoem(null, "t", "c", null,
                "一二三，四五六，七八九，一二三，四五六，七八九，一二三，四五六，七八九。"));
        assertEquals(5, p.getShowDatas().size());
        assertEquals("七八九", columns(p).get(4));
    }
}
