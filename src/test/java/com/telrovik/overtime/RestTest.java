/*
 * Robolectric tests of the rest screens: recording rest entries from the main screen's third tab,
 * editing and deleting one, and the checks RecordRestActivity makes when saving. Each recording
 * goes through openRecord and then picks a date, an overtime row and a save. The results are read
 * back from the tab's list and month totals, or straight from LitePal. The tests depend on Ui's
 * helpers idling the main looper after every tap, so that each new screen and toast exists before
 * it is checked.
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
import com.telrovik.overtime.activity.RecordRestActivity;
import com.telrovik.overtime.entity.RestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestTest {
    /**
     * Index 2 is the third tab. The add icon is used when it is visible, and otherwise the tab's
     * empty-list prompt is tapped, so the helper works both before and after the first entry. next
     * then asserts that the tap started a RecordRestActivity.
     */
    static RecordRestActivity openRecord(MainActivity main) {
        View tab = tab(main, 2);
        View add = tab.findViewById(R.id.iv_record_rest);
        click(add.getVisibility() == View.VISIBLE ? add : find(tab, "暂无调休记录，点击记调休"));
        return next(main, RecordRestActivity.class);
    }

    @Test
    public void recordsEditAndDeleteFromTheTab() {
        MainActivity main = open(MainActivity.class, new Intent());
        View tab = tab(main, 2);
        // Each pair is {row of the record screen's overtime list, day of month}: the day goes to
        // pickDate and the row to clickRow.
        int[][] entries = {{1, 5}, {3, 5}, {1, 6}};
        for (int[] entry : entries) {
            RecordRestActivity record = openRecord(main);
            // tv_date is read as a "yyyy-MM" prefix: the year comes from the first four characters
            // and the month from index 5 on. The picked day therefore stays in the month the
            // screen already shows.
            String month = text(record, R.id.tv_date).substring(0, 7);
            pickDate(record, R.id.tv_date_text, Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5)), entry[1]);
            clickRow(record.getWindow().getDecorView(), R.id.recycler_view, entry[0]);
            // Choosing the overtime fills the rest hours with it.
            assertEquals(text(record, R.id.tv_select_overtime), text(record, R.id.et_rest_hours));
            confirm(record);
            assertEquals("保存成功", toast());
        }
        // The month totals come from the three saves, where each entry's rest hours equal the
        // overtime it was recorded against.
        assertEquals(3, rows(tab, R.id.recycler_view));
        assertEquals("4", text(tab, R.id.tv_month_overtime_hours));
        assertEquals("4", text(tab, R.id.tv_month_rest_hours));
        assertEquals("2", text(tab, R.id.tv_month_rest_day));
        View row = Ui.row(tab, R.id.recycler_view, 0);
        assertEquals("1.0h", text(row, R.id.tv_overtime_hours));
        assertEquals("可调休1.0h", text(row, R.id.tv_rest_hours));
        // Tapping a row reopens RecordRestActivity for that entry, prefilled with its rest hours.
        click(row);

        RecordRestActivity edit = next(main, RecordRestActivity.class);
        assertEquals("1.0", text(edit, R.id.et_rest_hours));
        type(edit, R.id.et_rest_hours, "0.5");
        confirm(edit);
        // 4 - 1.0 + 0.5 = 3.5, so the edit replaced the row's hours instead of adding another
        // entry.
        assertEquals("3.5", text(tab, R.id.tv_month_rest_hours));
        clickRow(tab, R.id.recycler_view, 0);
        RecordRestActivity delete = next(main, RecordRestActivity.class);
        // The delete needs the dialog's confirmation before the row count drops.
        click(delete, R.id.iv_delete);
        clickInDialog("确认");
        assertEquals(2, rows(tab, R.id.recycler_view));
        assertEquals("1", text(tab, R.id.tv_month_rest_day));
    }

    @Test
    public void saveValidatesAndCleansTheRestHours() {
        // Started with an empty Intent, so the screen holds a new record with nothing chosen.
        RecordRestActivity record = open(RecordRestActivity.class, new Intent());
        // Empty hours are rejected first. With hours typed but no overtime chosen, the second
        // message shows and the screen stays open.
        confirm(record);
        assertEquals("请输入调休时长", toast());
        type(record, R.id.et_rest_hours, "1,2.");
        confirm(record);
        assertEquals("请选择加班时长", toast());
        assertFalse(record.isFinishing());
        // The hours are typed again after the row is chosen, because choosing an overtime
        // overwrites et_rest_hours, as the first test asserts.
        clickRow(record.getWindow().getDecorView(), R.id.recycler_view, 3);
        type(record, R.id.et_rest_hours, "1,2.");
        confirm(record);
        RestModel saved = LitePal.findLast(RestModel.class);
        // "1,2." is stored as "12", so the comma and the trailing dot are dropped on save. The
        // chosen row's 2.0 is stored beside it.
        assertEquals("12", saved.getRestHours());
        assertEquals("2.0", saved.getOvertimeHours());
    }
}
