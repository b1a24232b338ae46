// Replacement for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker), which no
// registry serves: the date picker's modes.
package com.github.gzuliyujiang.wheelpicker.annotation;

public @interface DateMode {
    int YEAR_MONTH_DAY = 0;
}
