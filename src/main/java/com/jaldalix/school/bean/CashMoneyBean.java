package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A withdrawal amount offered on the withdrawal screen, with its selection state.
 */
public class CashMoneyBean implements Parcelable {
    /**
     * No setter, so money is only ever filled by Gson, as in createFromParcel below.
     */
    private double money;
    private boolean select;

    public double getMoney() { return money; }
    public boolean isSelect() { return select; }
    /**
     * setSelect is the only setter, and select is a plain field, so a choice made on screen is
     * kept through parcelling.
     */
    public void setSelect(boolean select) { this.select = select; }

    @Override
    public int describeContents() { return 0; }

    /** Parcelled as its Gson JSON, so every field, nested lists included, comes back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public static final Creator<CashMoneyBean> CREATOR = new Creator<CashMoneyBean>() {
        @Override
        public CashMoneyBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), CashMoneyBean.class);
        }

        @Override
        public CashMoneyBean[] newArray(int size) { return new CashMoneyBean[size]; }
    };
}
