/*
 * Builds a list of days for a range type from Commons: the whole current year, this year up to
 * today, the last 30 days, this year up to today padded to at least 30 days, or just today. The
 * calendars start from now and only month and day are changed, so each Date carries the current
 * time of day, which stepping by one day keeps. Lists come out oldest first; an unknown type gives
 * an empty list.
 */
package org.valneno.business;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarUtils {
    public List<Date> getDates(int type) {
        List<Date> dates = new ArrayList<>();
        switch (type) {
            case Commons.type_all : { // 一年
                Calendar start=new GregorianCalendar();
                Calendar end = new GregorianCalendar();
                start.set(Calendar.MONTH, Calendar.JANUARY);
                start.set(Calendar.DATE, 1);
                end.set(Calendar.MONTH, Calendar.DECEMBER);
                end.set(Calendar.DATE, 31);

                // Both calendars hold the same time of day, so Dec 31 is included and the year
                // gives 365 or 366 dates.
                while(start.getTime().getTime()<=end.getTime().getTime()){
                    dates.add(start.getTime());
                    start.add(Calendar.DAY_OF_MONTH,1);
                }
                break;
            }
            case Commons.type_before_all : { // 今年1月1日至今天
                Calendar start=new GregorianCalendar();
                Calendar end = new GregorianCalendar();
                start.set(Calendar.MONTH, Calendar.JANUARY);
                start.set(Calendar.DATE, 1);
                end.setTime(new Date());
                // Runs from Jan 1 up to and including today.
                while(start.getTime().getTime()<=end.getTime().getTime()){
                    dates.add(start.getTime());
                    start.add(Calendar.DAY_OF_MONTH,1);
                }
                break;
            }
            case Commons.type_before_30 : { // 最近30天
                Calendar start=new GregorianCalendar();
                start.setTime(new Date());
                int day = 30;
                // Today and the 29 days before it make 30 dates, built newest first.
                while(day > 0){
                    dates.add(start.getTime());
                    start.add(Calendar.DAY_OF_MONTH, -1);
                    day--;
                }

                // Sorting puts the list oldest first, like the other cases.
                Collections.sort(dates);

                break;
            }
            case Commons.type_before_all_less_30 : { // 今年1月1日至今天，不足30天时往前补足30天
                Calendar start=new GregorianCalendar();
                Calendar end = new GregorianCalendar();
                start.set(Calendar.MONTH, Calendar.JANUARY);
                start.set(Calendar.DATE, 1);
                end.setTime(new Date());
                // Walks backwards from today down to Jan 1, inclusive.
                while(start.getTime().getTime() <= end.getTime().getTime()){
                    dates.add(end.getTime());
                    end.add(Calendar.DATE, -1);
                }
                // Example: on Jan 10 the walk yields 10 dates, so 20 more are added, reaching back
                // into December of last year.
                if(dates.size() < 30) {
                    int day = 30 - dates.size();
                    while(day > 0) {
                        dates.add(end.getTime());
                        end.add(Calendar.DATE, -1);
                        day--;
                    }
                }
                Collections.sort(dates);
                break;
            }
            case Commons.type_today : { // 今天
                dates.add(new Date());
                break;
            }
        }

        return dates;
    }
}
