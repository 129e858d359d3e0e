/*
 * Carries one record of action, date, describe and isHead strings, and implements Parcelable so it
 * can be written to and rebuilt from an Android Parcel.
 */
package com.evrebex.rekan.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordBean implements Parcelable {

    private String action;  //动作
    private String date;    //时间
    private String describe;  //详情
    private String isHead;

    public String getIsHead() {
        return isHead;
    }

    public void setIsHead(String isHead) {
        this.isHead = isHead;
    }

    public RecordBean() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. A Parcel stores no field
     * names, so reordering either side silently swaps values.
     */
    protected RecordBean(Parcel in) {
        action = in.readString();
        date = in.readString();
        describe = in.readString();
        isHead = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<RecordBean> CREATOR = new Parcelable.Creator<RecordBean>() {
        @Override
        public RecordBean createFromParcel(Parcel in) {
            return new RecordBean(in);
        }

        @Override
        public RecordBean[] newArray(int size) {
            return new RecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(action);
        parcel.writeString(date);
        parcel.writeString(describe);
        parcel.writeString(isHead);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
