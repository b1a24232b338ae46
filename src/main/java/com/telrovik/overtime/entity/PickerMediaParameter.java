/*
 * Options for a media picker, set by chaining picture/video/audio, min, max, pickerData and
 * requestCode; each call returns this. Parcelable support writes and reads only type, min and max,
 * in that order, so a copy rebuilt from a Parcel has the default request code and an empty
 * pickerData list.
 */
package com.telrovik.overtime.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable{
    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final int DEFAULT_REQUEST_CODE = 1001;
    /**
     * This is its own value, separate from Android's Activity.RESULT_OK.
     */
    public static final int RESULT_OK = 1000;

    /**
     * These are the codes held in type; picture is the default.
     */
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private int type = TYPE_PICTURE;

    /**
     * Both bounds default to 1, and the setters accept any int without checking that min <= max.
     */
    private int min = 1;


    private int max = 1;

    private int requestCode = DEFAULT_REQUEST_CODE;

    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter(){

    }

    /**
     * The read order must match writeToParcel exactly (type, min, max); a new field has to be
     * added at the same position in both.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {

        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * This returns the live internal list, so a caller's edits change this object.
     */
    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public PickerMediaParameter picture(){
        type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter video(){
        type = TYPE_VIDEO;
        return this;
    }

    public PickerMediaParameter audio(){
        type = TYPE_AUDIO;
        return this;
    }

    public PickerMediaParameter min(int min){
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max){
        this.max = max;
        return this;
    }

    /**
     * The contents are copied into the final list, replacing earlier data, so later changes to the
     * caller's list have no effect; a null list makes addAll throw NullPointerException.
     */
    public PickerMediaParameter pickerData(List<MediaModel> data){
        this.pickerData.clear();
        this.pickerData.addAll(data);
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode){
        this.requestCode = requestCode;
        return this;
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must stay in step with the Parcel constructor.
        parcel.writeInt(type);
        parcel.writeInt(min);
        parcel.writeInt(max);

    }

}
