/*
 * Drives the hourly-work tab and its record screen under Robolectric. Records are entered through
 * the screen, checked on the tab's list and monthly totals, edited, deleted and read back from
 * LitePal. openRecord is shared with other tests and reaches the record screen whether or not the
 * tab already lists entries.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.OvertimeTest.tab;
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

import android.content.Intent;
import android.view.View;

import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.RecordHourlyWorkActivity;
import com.telrovik.overtime.entity.HourlyWorkModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HourlyWorkTest {
    /**
     * An empty tab shows a text prompt instead of the add icon, so the prompt is tapped until a
     * record exists.
     */
    static RecordHourlyWorkActivity openRecord(MainActivity main) {
        View tab = tab(main, 1);
        View add = tab.findViewById(R.id.iv_record_hourly_work);
        click(add.getVisibility() == View.VISIBLE ? add : find(tab, "暂无小时工记录，点击记小时工"));
        return next(main, RecordHourlyWorkActivity.class);
    }

    @Test
    public void recordsEditAndDeleteFromTheTab() {
        MainActivity main = open(MainActivity.class, new Intent());
        View tab = tab(main, 1);
        // Grid position 2 is 1.5 hours. The wage "1,200" checks that a grouping comma is dropped,
        // so the totals are 25 × 1.5 = 37.5 and 1200 × 1.5 = 1800.
        for (String wage : new String[]{"25", "1,200"}) {
            RecordHourlyWorkActivity record = openRecord(main);
            type(record, R.id.et_hours_wage, wage);
            clickRow(record.getWindow().getDecorView(), R.id.recycler_view, 2);
            confirm(record);
            assertEquals("保存成功", toast());
        }
        assertEquals(2, rows(tab, R.id.recycler_view));
        // Month pay is 37.5 + 1800 = 1837.5 over 1.5 + 1.5 = 3 hours, and the newest record is
        // listed first.
        assertEquals("1837.5", text(tab, R.id.tv_month_pay));
        assertEquals("3", text(tab, R.id.tv_month_hours));
        assertEquals("￥1800.00", text(Ui.row(tab, R.id.recycler_view, 0), R.id.tv_money));

        clickRow(tab, R.id.recycler_view, 0);
        RecordHourlyWorkActivity edit = next(main, RecordHourlyWorkActivity.class);
        // The edit screen shows the stored wage without the comma and recomputes its total.
        assertEquals("1200", text(edit, R.id.et_hours_wage));
        assertEquals("￥1800.00", text(edit, R.id.tv_wage_total));
        type(edit, R.id.et_hours_wage, "10");
        confirm(edit);
        // The edited row now earns 10 × 1.5 = 15, so the month comes to 15 + 37.5.
        assertEquals("52.5", text(tab, R.id.tv_month_pay));
        clickRow(tab, R.id.recycler_view, 0);
        RecordHourlyWorkActivity delete = next(main, RecordHourlyWorkActivity.class);
        click(delete, R.id.iv_delete);
        clickInDialog("确认");
        assertEquals(1, rows(tab, R.id.recycler_view));
        assertEquals("37.5", text(tab, R.id.tv_month_pay));
    }

    @Test
    public void saveValidatesAndKeepsThePickedMonth() {
        RecordHourlyWorkActivity record = open(RecordHourlyWorkActivity.class, new Intent());
        confirm(record);
        // The wage is checked before the hours, and a failed check keeps the screen open.
        assertEquals("请先输入小时工资", toast());
        type(record, R.id.et_hours_wage, "20.");
        confirm(record);
        assertEquals("请选择加班时长", toast());
        assertFalse(record.isFinishing());
        // The saved yearMonth comes from the picked date, not from today.
        pickDate(record, R.id.tv_date_text, 2025, 10, 7);
        assertEquals("2025-10-07", text(record, R.id.tv_date));
        clickRow(record.getWindow().getDecorView(), R.id.recycler_view, 3);
        // Grid position 3 is 2 hours: 20 × 2 = 40.
        assertEquals("￥40.00", text(record, R.id.tv_wage_total));
        confirm(record);
        HourlyWorkModel saved = LitePal.findLast(HourlyWorkModel.class);
        assertEquals("2025-10", saved.getYearMonth());
        // The entered "20." is stored as "20", and the total is stored with two decimals.
        assertEquals("20", saved.getHoursWage());
        assertEquals("40.00", saved.getTotalWage());
    }
}
