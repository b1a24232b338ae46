package com.telrovik.overtime.util;

import com.telrovik.overtime.entity.CalendarModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the cells of a month grid of 7 columns, Sunday first, padded with the days of the months
 * beside it to whole weeks.
 */
public class CalendarFactory {
    private static final CalendarFactory INSTANCE = new CalendarFactory();

    public static CalendarFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param month 1-12
     */
    public List<CalendarModel> getMonthOfDayList(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (leading + days + 6) / 7 * 7;
        // Start on the Sunday on or before the 1st; the lenient calendar walks across month ends.
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        List<CalendarModel> list = new ArrayList<>(cells);
        for (int i = 0; i < cells; i++) {
            int flag = i < leading ? -1 : (i < leading + days ? 0 : 1);
            list.add(new CalendarModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), i % 7, flag));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
