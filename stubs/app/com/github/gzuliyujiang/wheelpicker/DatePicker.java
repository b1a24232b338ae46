// Replacement for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker), which no
// registry serves: picks a date through Android's DatePickerDialog; the listener gets month 1-12.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.DatePickerDialog;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

public class DatePicker {
    public interface OnDatePickedListener {
        void onDatePicked(int year, int month, int day);
    }

    private final Activity activity;
    private final DateWheelLayout wheelLayout = new DateWheelLayout();
    private OnDatePickedListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public DateWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        DateEntity date = wheelLayout.getDefaultValue() != null ? wheelLayout.getDefaultValue() : DateEntity.today();
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            if (listener != null) listener.onDatePicked(year, month + 1, day);
        }, date.getYear(), date.getMonth() - 1, date.getDay());
        if (wheelLayout.getStartValue() != null) dialog.getDatePicker().setMinDate(wheelLayout.getStartValue().toTimeInMillis());
        if (wheelLayout.getEndValue() != null) dialog.getDatePicker().setMaxDate(wheelLayout.getEndValue().toTimeInMillis());
        // Here the formatter only sets the dialog title, unlike AndroidPicker, where it labels the
        // year, month and day wheels with their units.
        if (wheelLayout.getDateFormatter() != null) dialog.setTitle(wheelLayout.getDateFormatter().format(date));
        dialog.show();
    }
}
