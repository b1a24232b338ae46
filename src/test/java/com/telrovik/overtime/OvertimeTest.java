/*
 * Covers the overtime tab: recording through RecordOvertimeActivity, the list rows and monthly
 * totals, editing and deleting, the checks before a save, the wage setting flow back into the
 * record screen, and the month arrows. tab and record are shared with the other test classes.
 * record drives the whole add flow and asserts the save succeeded, so callers start from a saved
 * record. Hours come from a 48-cell grid in half-hour steps from 0.5. A 3480 wage is shown as 20
 * an hour.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.Ui.click;
import static com.telrovik.overtime.Ui.confirm;
import static com.telrovik.overtime.Ui.clickInDialog;
import static com.telrovik.overtime.Ui.clickRow;
import static com.telrovik.overtime.Ui.find;
import static com.telrovik.overtime.Ui.next;
import static com.telrovik.overtime.Ui.open;
import static com.telrovik.overtime.Ui.pickDate;
import static com.telrovik.overtime.Ui.rows;
import static com.telrovik.overtime.Ui.text;
import static com.telrovik.overtime.Ui.toast;
import static com.telrovik.overtime.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.RecordOvertimeActivity;
import com.telrovik.overtime.activity.WageSettingActivity;
import com.telrovik.overtime.activity.WageSettingDetailsActivity;
import com.telrovik.overtime.entity.OvertimeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OvertimeTest {
    /**
     * Fragments are looked up by index in MainActivity's fragment manager, so the order they were
     * added is the tab order: 0 is overtime, 1 is hourly work and 3 is mine.
     */
    static View tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().get(index).requireView();
    }

    /** Records overtime from tab 记加班: hours at grid position, multiple at picker position (-1 keeps it). */
    static void record(MainActivity main, int hoursPos, int multiplePos) {
        View tab = tab(main, 0);
        View add = tab.findViewById(R.id.iv_record_overtime);
        // With no records the tab shows a text prompt instead of the add icon.
        click(add.getVisibility() == View.VISIBLE ? add : find(tab, "暂无加班记录，点击记加班"));
        RecordOvertimeActivity record = next(main, RecordOvertimeActivity.class);
        clickRow(record.getWindow().getDecorView(), R.id.recycler_view, hoursPos);
        if (multiplePos >= 0) {
            click(record, R.id.tv_wage_text);
            // The multiple is picked by position from the latest alert dialog's list; position 2
            // gives 2x. Without a pick the default is 1.5x.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, multiplePos, multiplePos);
            Ui.idle();
        }
        confirm(record);
        assertEquals("保存成功", toast());
        assertTrue(record.isFinishing());
    }

    @Test
    public void recordsEditAndDeleteFromTheTab() {
        MainActivity main = WageTest.setWage("3480");
        // Position 3 is 2 hours at 1.5 × 20 = 30 an hour, 60 in all, so the month's income is 3480
        // + 60 = 3540.
        record(main, 3, -1);
        View tab = tab(main, 0);
        assertEquals(1, rows(tab, R.id.recycler_view));
        Calendar today = Calendar.getInstance();
        View row = Ui.row(tab, R.id.recycler_view, 0);
        // The record is dated today, shown as the two-digit day with a dot and the weekday in
        // Chinese.
        assertEquals(String.format("%02d.", today.get(Calendar.DAY_OF_MONTH)), text(row, R.id.tv_day));
        assertEquals(new SimpleDateFormat("E", Locale.CHINA).format(today.getTime()), text(row, R.id.tv_week));
        assertEquals("￥60.00", text(row, R.id.tv_money));
        assertEquals("60.0", text(tab, R.id.tv_overtime_pay));
        assertEquals("3540.00", text(tab, R.id.tv_month_income));
        // A second record the same day at 2x sets the whole day to 2x.
        record(main, 5, 2);
        assertEquals(2, rows(tab, R.id.recycler_view));
        // The new 3 hours plus the earlier 2 make 5. Switching the day to 2x reprices both: 5 × 2
        // × 20 = 200.
        assertEquals("200.0", text(tab, R.id.tv_overtime_pay));
        assertEquals("5", text(tab, R.id.tv_overtime_hours));
        for (OvertimeModel model : LitePal.where().find(OvertimeModel.class)) assertEquals("2", model.getMultiple());

        // Edit the newest (3h) row to 0.5h, then delete it.
        clickRow(tab, R.id.recycler_view, 0);
        RecordOvertimeActivity edit = next(main, RecordOvertimeActivity.class);
        assertEquals("3.0", text(edit, R.id.tv_select_overtime));
        // The rate line shows the multiple and the hourly pay times it: 2 × 20 = 40.
        assertEquals("2倍·40.00/小时", text(edit, R.id.tv_wage));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_delete).getVisibility());
        // Position 0 is half an hour, so the day drops from 5 to 2.5 hours.
        clickRow(edit.getWindow().getDecorView(), R.id.recycler_view, 0);
        confirm(edit);
        assertEquals("2.5", text(tab, R.id.tv_overtime_hours));
        clickRow(tab, R.id.recycler_view, 0);
        RecordOvertimeActivity delete = next(main, RecordOvertimeActivity.class);
        click(delete, R.id.iv_delete);
        clickInDialog("确认");
        assertEquals("删除成功", toast());
        assertEquals(1, rows(tab, R.id.recycler_view));
        // Only the 2-hour record remains.
        assertEquals("2", text(tab, R.id.tv_overtime_hours));
    }

    @Test
    public void withoutAWageRecordingAndTheCalendarAskForOne() {
        MainActivity main = open(MainActivity.class, new Intent());
        // Without a wage, both the add prompt and the calendar stop with a toast instead of
        // opening.
        click(find(tab(main, 0), "暂无加班记录，点击记加班"));
        assertEquals("请先设置底薪", toast());
        click(tab(main, 0).findViewById(R.id.iv_calendar));
        assertEquals("请先设置底薪", toast());
    }

    @Test
    public void saveValidatesWageAndHoursAndTheWageScreenRefreshesTheRates() {
        WageTest.setWage("0");
        RecordOvertimeActivity record = open(RecordOvertimeActivity.class, new Intent());
        // A zero wage still opens the screen at the default 1.5x and 0.00 an hour, but saving is
        // refused until a wage is set.
        assertEquals("1.5倍·0.00/小时", text(record, R.id.tv_wage));
        assertEquals(48, rows(record.getWindow().getDecorView(), R.id.recycler_view));
        confirm(record);
        assertEquals("请先设置底薪", toast());
        // Setting the wage from this screen passes through the details screen and returns with the
        // rates already recomputed: 3480 gives 20.00 an hour and 30.00 at 1.5x.
        click(record, R.id.tv_hours_wage);
        WageSettingActivity setting = next(record, WageSettingActivity.class);
        type(setting, R.id.et_month_wage, "3480");
        click(setting, R.id.ib_confirm);
        confirm(next(setting, WageSettingDetailsActivity.class));
        assertEquals("20.00", text(record, R.id.tv_hours_wage));
        assertEquals("1.5倍·30.00/小时", text(record, R.id.tv_wage));
        confirm(record);
        assertEquals("请选择加班时长", toast());
        assertFalse(record.isFinishing());
        // A picked date keeps its month; the total is multiple × hours × hourly wage.
        pickDate(record, R.id.tv_date_text, 2025, 10, 7);
        // Position 1 is 1 hour: 1 × 1.5 × 20 = 30.
        clickRow(record.getWindow().getDecorView(), R.id.recycler_view, 1);
        assertEquals("￥30.00", text(record, R.id.tv_wage_total));
        confirm(record);
        // The record is filed under the picked month. Its date is that day's start in
        // milliseconds, as "yyyy-MM-dd" parses it.
        List<OvertimeModel> saved = LitePal.where("yearMonth = ?", "2025-10").find(OvertimeModel.class);
        assertEquals(1, saved.size());
        assertEquals("1.0", saved.get(0).getOvertimeHours());
        assertEquals("1.5", saved.get(0).getMultiple());
        assertEquals(TimeUtils.string2Millis("2025-10-07", "yyyy-MM-dd"), saved.get(0).getDate());
    }

    @Test
    public void monthArrowsRollOverTheYear() {
        MainActivity main = open(MainActivity.class, new Intent());
        View tab = tab(main, 0);
        while (!text(tab, R.id.tv_time).endsWith("-12")) click(tab.findViewById(R.id.iv_arrow_right));
        // The arrows are pressed until December shows, so the wrap is tested whatever month the
        // tab opened on.
        int year = Integer.parseInt(text(tab, R.id.tv_time).substring(0, 4));
        click(tab.findViewById(R.id.iv_arrow_right));
        // One step right from December gives January of the next year. Two steps left give
        // November of the first year.
        assertEquals((year + 1) + "-01", text(tab, R.id.tv_time));
        click(tab.findViewById(R.id.iv_arrow_left));
        click(tab.findViewById(R.id.iv_arrow_left));
        assertEquals(year + "-11", text(tab, R.id.tv_time));
    }
}
