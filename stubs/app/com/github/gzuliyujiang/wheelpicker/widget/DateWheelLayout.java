// Replacement for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker), which no
// registry serves: the settings of a date picker, which DatePicker hands on to Android's own picker.
package com.github.gzuliyujiang.wheelpicker.widget;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;

public class DateWheelLayout {
    private int dateMode;
    private UnitDateFormatter formatter;
    private DateEntity startValue;
    private DateEntity endValue;
    private DateEntity defaultValue;
    private boolean resetWhenLinkage = true;

    /** Only DateMode.YEAR_MONTH_DAY is offered. */
    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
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

    /** Whether changing the year or month moves the day back to the first; Android's picker keeps it. */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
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
