/*
 * Carries the media picked for a request code. isPicker turns true once addData runs, and each
 * addData replaces the earlier results instead of appending.
 */
package com.telrovik.overtime.entity;

import java.util.ArrayList;

public class PickerMediaResult {
    private final int requestCode;

    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;

    public PickerMediaResult(int requestCode){
        this.requestCode = requestCode;
    }

    public int getRequestCode(){
        return requestCode;
    }
    public boolean isPicker(){
        return isPicker;
    }

    public void addData(ArrayList<MediaModel> data){
        isPicker = true;
        resultData.clear();
        resultData.addAll(data);
    }

    /**
     * This returns the internal list itself, not a copy.
     */
    public ArrayList<MediaModel> getResultData(){
        return resultData;
    }

}
