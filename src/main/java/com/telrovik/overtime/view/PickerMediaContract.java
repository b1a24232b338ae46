/*
 * createIntent keeps the input's request code and puts the input under PICKER_MEDIA. parseResult
 * wraps the picker's answer in a PickerMediaResult that carries that code.
 */
package com.telrovik.overtime.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrovik.overtime.activity.PickerMediaActivity;
import com.telrovik.overtime.entity.PickerMediaParameter;
import com.telrovik.overtime.entity.PickerMediaResult;

/**
 * Opens the picker with the parameter under PICKER_MEDIA. The request code does not travel in the
 * parcel, so the contract keeps it for the result.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    /**
     * This default is used only when parseResult runs before any createIntent.
     */
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        // One contract instance keeps one code, so the latest launch decides the code of the next
        // result.
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaParameter.PICKER_MEDIA, input);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, @Nullable Intent intent) {
        PickerMediaResult result = new PickerMediaResult(requestCode);
        // Any other result code, a missing intent or missing data gives a result that holds only
        // the code.
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null
                && intent.hasExtra(PickerMediaParameter.PICKER_MEDIA_DATA)) {
            result.addData(intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA));
        }
        return result;
    }
}
