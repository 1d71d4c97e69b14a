/*
 * Describes one selectable menu option, with an int label id, a String key, a display name and a
 * code. It can be shown as a row in a picker view and passed between Android components as a
 * Parcelable. getPickerViewText returns ddName, so ddName is the text the picker displays for each
 * option.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

public class MenuInfoBean implements Parcelable, IPickerViewData {

    private int labelId;
    private String status;
    private String ddKey;
    private String ddName;
    private String ddCode;
    /**
     * isSelect is not written to the parcel, so an unparceled option always starts unselected.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Each constructor sets ddName; this one adds labelId, the next adds ddKey, and the remaining
     * fields stay null or 0.
     */
    public MenuInfoBean(int labelId, String ddName) {
        this.labelId = labelId;
        this.ddName = ddName;
    }

    public MenuInfoBean(String ddKey, String ddName) {
        this.ddKey = ddKey;
        this.ddName = ddName;
    }

    public MenuInfoBean(String ddName) {
        this.ddName = ddName;
    }

    /**
     * Reads labelId, status, ddKey, ddName and ddCode in the order writeToParcel writes them.
     */
    protected MenuInfoBean(Parcel in) {
        labelId = in.readInt();
        status = in.readString();
        ddKey = in.readString();
        ddName = in.readString();
        ddCode = in.readString();
    }

    public static final Creator<MenuInfoBean> CREATOR = new Creator<MenuInfoBean>() {
        @Override
        public MenuInfoBean createFromParcel(Parcel in) {
            return new MenuInfoBean(in);
        }

        @Override
        public MenuInfoBean[] newArray(int size) {
            return new MenuInfoBean[size];
        }
    };

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDdKey() {
        return ddKey;
    }

    public void setDdKey(String ddKey) {
        this.ddKey = ddKey;
    }

    public String getDdName() {
        return ddName;
    }

    public void setDdName(String ddName) {
        this.ddName = ddName;
    }

    public String getDdCode() {
        return ddCode;
    }

    public void setDdCode(String ddCode) {
        this.ddCode = ddCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(labelId);
        dest.writeString(status);
        dest.writeString(ddKey);
        dest.writeString(ddName);
        dest.writeString(ddCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns ddName as is, so renaming an option with setDdName changes its picker text.
     */
    @Override
    public String getPickerViewText() {
        return ddName;
    }
}
