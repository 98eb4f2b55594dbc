/*
 * Checks Lunar and LunarTW on fixed Gregorian days. getNames(key) must return any festival or
 * solar-term name ahead of the key it is given. getName must return the single name, or null on a
 * plain day. getLunarDateSimpleString must give the lunar month and day, including a leap month.
 * The last test repeats cases through LunarTW and expects traditional characters.
 */
package org.valneno.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarTest {

    /**
     * The month is 1-based here and shifted to Calendar's 0-based month, so 3 becomes index 2. The
     * time is set to noon in the default zone, which leaves twelve hours on either side before the
     * calendar day changes.
     */
    private static Date day(int year, int month, int date) {
        return new GregorianCalendar(year, month - 1, date, 12, 0).getTime();
    }

    @Test
    public void plainDayHasOnlyItsDateKeyAndNoName() {
        Lunar lunar = new Lunar(day(2024, 3, 7));
        // A day with no festival or term yields just the key passed in.
        assertEquals(Arrays.asList("3-7"), lunar.getNames("3-7"));
        assertNull(lunar.getName());
        assertEquals("正月廿七", lunar.getLunarDateSimpleString());
    }

    @Test
    public void festivalsAndSolarTermsComeBeforeTheDateKey() {
        // Two Lunar instances are built for the same day; each call is checked on its own object.
        assertEquals(Arrays.asList("春节", "2-10"), new Lunar(day(2024, 2, 10)).getNames("2-10"));
        assertEquals("正月初一", new Lunar(day(2024, 2, 10)).getLunarDateSimpleString());
        // 腊月只有廿九天的年份，除夕是廿九
        assertEquals("除夕", new Lunar(day(2025, 1, 28)).getName());
        assertEquals("腊月廿九", new Lunar(day(2025, 1, 28)).getLunarDateSimpleString());
        assertEquals(Arrays.asList("冬至", "12-21"), new Lunar(day(2024, 12, 21)).getNames("12-21"));
        assertEquals("冬月廿一", new Lunar(day(2024, 12, 21)).getLunarDateSimpleString());
        assertEquals("闰二月初一", new Lunar(day(2023, 3, 22)).getLunarDateSimpleString());
    }

    @Test
    public void lateEveningBehindChinasTimeKeepsThatDaysLunarDate() {
        // The JVM default zone is global, so it is saved here and put back in the finally block;
        // otherwise later tests in the same run would see the changed zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 纽约 2024/12/21 23:00 已是北京时间 12/22 中午
            Lunar lunar = new Lunar(new GregorianCalendar(2024, Calendar.DECEMBER, 21, 23, 0).getTime());
            // The expected names and lunar date are the same as for noon of that day in the
            // default zone. The result therefore follows the calendar day of the given instant in
            // the default zone, even though Beijing's clock is already on the next day.
            assertEquals(Arrays.asList("冬至", "12-21"), lunar.getNames("12-21"));
            assertEquals("冬月廿一", lunar.getLunarDateSimpleString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void lunarTwGivesTraditionalNames() {
        // LunarTW takes the same getNames key and returns the term in traditional characters.
        assertEquals(Arrays.asList("驚蟄", "3-5"), new LunarTW(day(2024, 3, 5)).getNames("3-5"));
        assertEquals("春節", new LunarTW(day(2024, 2, 10)).getName());
        assertEquals("臘月廿九", new LunarTW(day(2025, 1, 28)).getLunarDateSimpleString());
        assertEquals("閏二月初一", new LunarTW(day(2023, 3, 22)).getLunarDateSimpleString());
    }
}
