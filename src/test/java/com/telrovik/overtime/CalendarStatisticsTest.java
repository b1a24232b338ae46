/*
 * Exercises the overtime calendar screen, the monthly statistics screen and the month grid builder
 * under Robolectric, using records written straight into the LitePal database. Each UI test starts
 * from mainWithRecords. It sets the wage through WageTest and saves four OvertimeModel rows around
 * the month shown on the first tab, so every expected figure follows from that fixed data. The
 * grid test calls CalendarFactory directly with fixed years and months and needs no screen.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.OvertimeTest.tab;
import static com.telrovik.overtime.Ui.click;
import static com.telrovik.overtime.Ui.confirm;
import static com.telrovik.overtime.Ui.clickRow;
import static com.telrovik.overtime.Ui.next;
import static com.telrovik.overtime.Ui.row;
import static com.telrovik.overtime.Ui.rows;
import static com.telrovik.overtime.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.OvertimeCalendarActivity;
import com.telrovik.overtime.activity.OvertimeStatisticalActivity;
import com.telrovik.overtime.activity.RecordOvertimeActivity;
import com.telrovik.overtime.entity.BasisModel;
import com.telrovik.overtime.entity.CalendarModel;
import com.telrovik.overtime.entity.OvertimeModel;
import com.telrovik.overtime.entity.RefreshWageEvent;
import com.telrovik.overtime.util.CalendarFactory;
import com.telrovik.overtime.view.progress.CircleProgress;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarStatisticsTest {
    /**
     * Writes one record without the UI. The date must be "yyyy-MM-dd", because its first seven
     * characters become the yearMonth key: "2024-02-05" files under "2024-02".
     */
    private static void save(String date, String hours, String multiple) {
        OvertimeModel model = new OvertimeModel();
        model.setDate(TimeUtils.string2Millis(date, "yyyy-MM-dd"));
        model.setYearMonth(date.substring(0, 7));
        model.setOvertimeHours(hours);
        model.setMultiple(multiple);
        model.save();
    }

    /**
     * Steps a "yyyy-MM" month back by one and wraps the year: "2024-01" gives "2023-12", and
     * "2024-03" gives "2024-02".
     */
    private static String previous(String month) {
        int year = Integer.parseInt(month.substring(0, 4)), m = Integer.parseInt(month.substring(5));
        return m == 1 ? (year - 1) + "-12" : String.format("%d-%02d", year, m - 1);
    }

    /** Wage 3480 (20 an hour), records this month on the 3rd (2h and 1h at 1.5x) and the 10th (1h at 3x), 4h at 2x last month. */
    private static MainActivity mainWithRecords() {
        // Records are keyed to whatever month the first tab shows, so both screens open on them.
        MainActivity main = WageTest.setWage("3480");
        String month = text(tab(main, 0), R.id.tv_time);
        save(month + "-03", "2.0", "1.5");
        save(month + "-03", "1.0", "1.5");
        save(month + "-10", "1.0", "3");
        // The 5th of the prior month keeps one record outside the opening month, for when the
        // arrows step back; it is worth 4h × 2 × 20 = 160.
        save(previous(month) + "-05", "4.0", "2");
        return main;
    }

    /**
     * Returns the adapter index of a day in the shown month. Padding days carry a nonzero month
     * flag and can repeat a day number, such as a 28th from the month before, so they are skipped.
     */
    private static int cell(List<CalendarModel> cells, int day) {
        for (int i = 0; i < cells.size(); i++) if (cells.get(i).getMothFlag() == 0 && cells.get(i).getDay() == day) return i;
        throw new AssertionError("no day " + day);
    }

    @Test
    public void calendarShowsTheMonthsRecordsByDay() {
        MainActivity main = mainWithRecords();
        click(tab(main, 0).findViewById(R.id.iv_calendar));
        OvertimeCalendarActivity calendar = next(main, OvertimeCalendarActivity.class);
        View screen = calendar.getWindow().getDecorView();
        // In the opening month, 2h and 1h at 1.5 × 20 give 60 + 30, plus 1h × 3 × 20 = 60, for 150
        // over 4 hours.
        assertEquals("150.0", text(calendar, R.id.tv_overtime_pay));
        assertEquals("4", text(calendar, R.id.tv_overtime_hours));
        @SuppressWarnings("unchecked")
        List<CalendarModel> cells = ((com.chad.library.adapter.base.BaseQuickAdapter<CalendarModel, ?>)
                ((androidx.recyclerview.widget.RecyclerView) calendar.findViewById(R.id.recycler_view_calendar)).getAdapter()).getData();
        View third = row(screen, R.id.recycler_view_calendar, cell(cells, 3));
        // Both records of the 3rd add up to 3 hours in one cell.
        assertEquals("3.0h", text(third, R.id.tv_hours));
        assertEquals(ContextCompat.getColor(calendar, R.color.color_ff0000),
                ((TextView) row(screen, R.id.recycler_view_calendar, cell(cells, 10)).findViewById(R.id.tv_hours)).getCurrentTextColor());
        // The 5th has no record in this month, so its hours label is not shown.
        assertNotEquals(View.VISIBLE, row(screen, R.id.recycler_view_calendar, cell(cells, 5)).findViewById(R.id.tv_hours).getVisibility());
        // Only when the grid begins with a day from the prior month is there a padding cell whose
        // number must be hidden.
        if (cells.get(0).getMothFlag() != 0) {
            assertNotEquals(View.VISIBLE, row(screen, R.id.recycler_view_calendar, 0).findViewById(R.id.tv_day).getVisibility());
        }

        // Tapping the 3rd lists its records; a record opens for editing and the calendar follows.
        clickRow(screen, R.id.recycler_view_calendar, cell(cells, 3));
        assertEquals(2, rows(screen, R.id.recycler_view));
        // The two records of the 3rd are worth 1h × 1.5 × 20 = 30 and 2h × 1.5 × 20 = 60.
        assertEquals("￥30.00", text(row(screen, R.id.recycler_view, 0), R.id.tv_money));
        assertEquals("￥60.00", text(row(screen, R.id.recycler_view, 1), R.id.tv_money));
        clickRow(screen, R.id.recycler_view, 0);
        RecordOvertimeActivity edit = next(calendar, RecordOvertimeActivity.class);
        // Grid position 3 is 2 hours, so the 1h record becomes 2h. The month total goes from 4 to
        // 5 while the day still lists two records.
        clickRow(edit.getWindow().getDecorView(), R.id.recycler_view, 3);
        confirm(edit);
        assertEquals("5", text(calendar, R.id.tv_overtime_hours));
        assertEquals(2, rows(screen, R.id.recycler_view));

        click(calendar.findViewById(R.id.iv_arrow_left));
        // Stepping to the previous month empties the day list and counts only the 5th's record: 4h
        // × 2 × 20 = 160.
        assertEquals(0, rows(screen, R.id.recycler_view));
        assertEquals("160.0", text(calendar, R.id.tv_overtime_pay));
    }

    @Test
    public void statisticsShowTheMonthAndFollowTheArrowsAndTheWage() {
        MainActivity main = mainWithRecords();
        click(tab(main, 0).findViewById(R.id.iv_statistical));
        OvertimeStatisticalActivity stats = next(main, OvertimeStatisticalActivity.class);
        View overtime = stats.getSupportFragmentManager().getFragments().get(0).requireView();
        View wage = stats.getSupportFragmentManager().getFragments().get(1).requireView();
        // The overtime page shows 4 hours over 2 distinct days (the 3rd and the 10th) and lists
        // each of the 3 records. The ring's maximum is the wage, and its value is the month's 150.
        assertEquals("3480", text(overtime, R.id.tv_month_wage));
        assertEquals("4", text(overtime, R.id.tv_overtime_hours));
        assertEquals("2", text(overtime, R.id.tv_overtime_day));
        assertEquals(3, rows(overtime, R.id.recycler_view));
        CircleProgress ring = overtime.findViewById(R.id.circle_progress_bar);
        assertEquals(3480f, ring.getMaxValue(), 0f);
        assertEquals(150f, ring.getValue(), 0f);
        // Income is wage plus overtime, 3480 + 150 = 3630. The shares round 3480/3630 ≈ 95.9% to
        // 96% and 150/3630 ≈ 4.1% to 4%.
        assertEquals("3630.00", text(wage, R.id.tv_month_income));
        assertEquals("￥150.0", text(wage, R.id.tv_overtime_wage));
        assertEquals("96%", text(wage, R.id.tv_1));
        assertEquals("4%", text(wage, R.id.tv_2));

        // Picking the wage button moves the pager to page 1, sets the wage button to its _1 icon
        // and sets the overtime button to its _2 icon.
        click(stats, R.id.ib_month_wage);
        assertEquals(1, ((QMUIViewPager) stats.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(R.mipmap.ic_month_wage_1, shadowOf(((ImageButton) stats.findViewById(R.id.ib_month_wage)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_month_overtime_2, shadowOf(((ImageButton) stats.findViewById(R.id.ib_month_overtime)).getDrawable()).getCreatedFromResId());

        click(stats.findViewById(R.id.iv_arrow_left));
        // One month back only the 5th has a record, so income is 3480 + 160 = 3640.
        assertEquals("1", text(overtime, R.id.tv_overtime_day));
        assertEquals("3640.00", text(wage, R.id.tv_month_income));
        click(stats.findViewById(R.id.iv_arrow_left));
        // Two months back there are no records, so the overtime wage line is hidden and the wage
        // makes up the whole income.
        assertEquals(View.GONE, wage.findViewById(R.id.tv_overtime_wage).getVisibility());
        assertEquals("100%", text(wage, R.id.tv_1));

        // The wage is raised in the database and the wage page is told to reload by the event.
        // Idling runs any main-thread work queued before the label is read.
        BasisModel raise = LitePal.findLast(BasisModel.class);
        raise.setMonthWage("5000");
        raise.saveOrUpdate();
        EventBus.getDefault().post(new RefreshWageEvent());
        Ui.idle();
        assertEquals("￥5000", text(wage, R.id.tv_month_wage));
    }

    @Test
    public void monthGridPadsToWholeWeeksFromSunday() {
        // Weeks run from Sunday = 0 to Saturday = 6. February 2024 starts on a Thursday, so four
        // January days lead (flag -1), and the 29 + 4 = 33 cells are padded with March 1–2 (flag
        // 1) to 35.
        List<CalendarModel> feb2024 = CalendarFactory.getInstance().getMonthOfDayList(2024, 2);
        assertEquals(35, feb2024.size());
        assertEquals(4, cell(feb2024, 1));
        // Index 32 is 4 padding cells plus 28 earlier days, which lands on the 29th, a Thursday.
        assertEquals(29, feb2024.get(32).getDay());
        assertEquals(4, feb2024.get(32).getWeek());
        CalendarModel before = feb2024.get(0);
        assertEquals("2024-1-28/-1/0", before.getYear() + "-" + before.getMonth() + "-" + before.getDay() + "/" + before.getMothFlag() + "/" + before.getWeek());
        CalendarModel after = feb2024.get(34);
        assertEquals("2024-3-2/1/6", after.getYear() + "-" + after.getMonth() + "-" + after.getDay() + "/" + after.getMothFlag() + "/" + after.getWeek());

        // February 2026 starts on a Sunday and has 28 days, so it fills four weeks with no
        // padding.
        assertEquals(28, CalendarFactory.getInstance().getMonthOfDayList(2026, 2).size());
        // January 2026 starts on a Thursday, so its first padding day comes from December of the
        // year before.
        CalendarModel newYear = CalendarFactory.getInstance().getMonthOfDayList(2026, 1).get(0);
        assertEquals("2025-12-28", newYear.getYear() + "-" + newYear.getMonth() + "-" + newYear.getDay());
        // August 2026 starts on a Saturday: 6 leading days + 31 = 37 cells, which rounds up to six
        // weeks, or 42.
        assertEquals(42, CalendarFactory.getInstance().getMonthOfDayList(2026, 8).size());
    }
}
