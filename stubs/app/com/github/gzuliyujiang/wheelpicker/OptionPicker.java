// Replacement for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker), which no
// registry serves: picks one of a list through a single-choice dialog.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker {
    public interface OnOptionPickedListener {
        void onOptionPicked(int position, Object item);
    }

    private final Activity activity;
    private final List<Object> data = new ArrayList<>();
    private int defaultPosition = -1;
    private OnOptionPickedListener listener;

    public OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<?> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        CharSequence[] items = new CharSequence[data.size()];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(data.get(i));
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, defaultPosition, (dialog, which) -> {
                    // A tap picks at once and closes the dialog, unlike AndroidPicker, whose
                    // picker reports the choice only once its confirm button is pressed.
                    dialog.dismiss();
                    if (listener != null) listener.onOptionPicked(which, data.get(which));
                })
                .show();
    }
}
