/*
 * Tests of the wage screens. WageSettingActivity takes a monthly wage and opens
 * WageSettingDetailsActivity, where the monthly and hourly wages recompute each other along with
 * the three overtime rates. Saving there stores a single BasisModel and refreshes the main
 * screen's income. BigDecimalUtil's rounding, which these figures come from, is pinned separately.
 * setWage is the shared path that opens a fresh MainActivity on each call.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.Ui.click;
import static com.telrovik.overtime.Ui.confirm;
import static com.telrovik.overtime.Ui.next;
import static com.telrovik.overtime.Ui.open;
import static com.telrovik.overtime.Ui.text;
import static com.telrovik.overtime.Ui.toast;
import static com.telrovik.overtime.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.WageSettingActivity;
import com.telrovik.overtime.activity.WageSettingDetailsActivity;
import com.telrovik.overtime.entity.BasisModel;
import com.telrovik.overtime.util.BigDecimalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WageTest {
    /** Sets a monthly wage from tab 记加班 and returns the main screen. */
    static MainActivity setWage(String monthWage) {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_setting_wage);
        WageSettingActivity setting = next(main, WageSettingActivity.class);
        type(setting, R.id.et_month_wage, monthWage);
        click(setting, R.id.ib_confirm);
        WageSettingDetailsActivity details = next(setting, WageSettingDetailsActivity.class);
        // Confirming the details screen finishes both wage screens, so the main screen is back on
        // top.
        confirm(details);
        assertTrue(details.isFinishing());
        assertTrue(setting.isFinishing());
        return main;
    }

    @Test
    public void wageSetThroughTheScreensIsSavedAndRefreshesTheTab() {
        MainActivity main = setWage("3,480");
        assertEquals("保存成功", toast());
        BasisModel saved = LitePal.findLast(BasisModel.class);
        // The comma is dropped from "3,480". The hourly wage is 3480 / 21.75 = 160.00, then 160.00
        // / 8 = 20.00.
        assertEquals("3480", saved.getMonthWage());
        assertEquals("20.00", saved.getHoursWage());
        assertEquals("3480.00", text(main, R.id.tv_month_income));
        // The wage screen comes back prefilled, and saving again keeps one row.
        click(main, R.id.tv_setting_wage);
        assertEquals("3480", text(next(main, WageSettingActivity.class), R.id.et_month_wage));
        setWage("5220");
        // A second save updates the existing BasisModel instead of inserting another one.
        assertEquals(1, LitePal.where().find(BasisModel.class).size());
    }

    @Test
    public void wageInputRules() {
        WageSettingActivity setting = open(WageSettingActivity.class, new Intent());
        click(setting, R.id.ib_confirm);
        assertEquals("请输入月基本工资", toast());
        // With no wage entered, no details screen is started.
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
        type(setting, R.id.et_month_wage, "3,000.");
        click(setting, R.id.ib_confirm);
        WageSettingDetailsActivity details = next(setting, WageSettingDetailsActivity.class);
        assertEquals("3000", text(details, R.id.et_month_wage));
        // 3000 / 21.75 = 137.93 after rounding to two decimals, and 137.93 / 8 = 17.24125, shown
        // as 17.24. The 150 rate is 1.5 × 17.24 = 25.86.
        assertEquals("17.24", text(details, R.id.et_hours_wage));
        assertEquals("25.86", text(details, R.id.tv_overtime_wage_150));
        // Each field recomputes the other and the rates; an emptied field shows 0.00 rates.
        type(details, R.id.et_hours_wage, "30");
        // 30 × 8 × 21.75 = 5220.00, and the rates are 1.5, 2 and 3 times 30.
        assertEquals("5220.00", text(details, R.id.et_month_wage));
        assertEquals("45.00", text(details, R.id.tv_overtime_wage_150));
        assertEquals("60.00", text(details, R.id.tv_overtime_wage_200));
        assertEquals("90.00", text(details, R.id.tv_overtime_wage_300));
        type(details, R.id.et_month_wage, "3480");
        assertEquals("20.00", text(details, R.id.et_hours_wage));
        type(details, R.id.et_month_wage, "");
        // An emptied monthly field empties the hourly one. The rates show 0.00 because
        // BigDecimalUtil.mul treats "" as zero.
        assertEquals("", text(details, R.id.et_hours_wage));
        assertEquals("0.00", text(details, R.id.tv_overtime_wage_300));
        confirm(details);
        assertEquals("请输入月基本工资或小时工资", toast());
        assertFalse(details.isFinishing());
    }

    @Test
    public void bigDecimalUtilRoundsToTwoDecimalsUnlessAScaleIsGiven() {
        assertEquals("20.00", BigDecimalUtil.div(BigDecimalUtil.div("3480", "21.75"), "8"));
        assertEquals("60.00", BigDecimalUtil.mul("1.5", "2.0", "20.00"));
        // 1.005 gives 1.01, so a half is rounded upward, not to even.
        assertEquals("1.01", BigDecimalUtil.mul("1.005", "1"));
        // The division is first rounded to 0.83, and only then scaled by 100 with scale 0, giving
        // 83.
        assertEquals("83", BigDecimalUtil.mul(BigDecimalUtil.div("5000", "6000"), "100", 0));
        assertEquals("3480.00", BigDecimalUtil.add("0.0", "3480"));
        assertEquals("0.00", BigDecimalUtil.mul("", "1.5"));
        // Dividing by zero gives 0.00 instead of throwing.
        assertEquals("0.00", BigDecimalUtil.div("5000", "0.00"));
    }
}
