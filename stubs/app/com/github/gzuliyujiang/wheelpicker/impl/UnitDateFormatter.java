// Replacement for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker), which no
// registry serves: shows a date with the units 年, 月 and 日.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

public class UnitDateFormatter {
    public String format(DateEntity date) {
        return date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日";
    }
}
