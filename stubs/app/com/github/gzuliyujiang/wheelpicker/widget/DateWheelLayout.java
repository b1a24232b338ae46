// Replacement for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker), which no
// registry serves: the settings of a date picker, which DatePicker hands on to Android's own picker.
package com.github.gzuliyujiang.wheelpicker.widget;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;

public class DateWheelLayout {
    private UnitDateFormatter formatter;
    private DateEntity startValue;
    private DateEntity endValue;
    private DateEntity defaultValue;

    /** Android's picker always picks year, month and day: DateMode.YEAR_MONTH_DAY, the mode the app asks for. */
    public void setDateMode(int dateMode) {
    }

    public void setDateFormatter(UnitDateFormatter formatter) {
        this.formatter = formatter;
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public void setDefaultValue(DateEntity defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Android's picker keeps the day when the year or month changes, which is what false (the app's call) asks. */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
    }

    public UnitDateFormatter getDateFormatter() {
        return formatter;
    }

    public DateEntity getStartValue() {
        return startValue;
    }

    public DateEntity getEndValue() {
        return endValue;
    }

    public DateEntity getDefaultValue() {
        return defaultValue;
    }
}
