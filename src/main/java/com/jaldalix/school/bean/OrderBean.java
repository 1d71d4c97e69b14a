package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A trade record of the current user. resType picks the row layout; orderType and payType are
 * codes; transactionMoney is the amount as text.
 */
public class OrderBean implements Parcelable {
    /**
     * There are no setters, so all fields come from Gson, as in createFromParcel.
     */
    private int resType;
    private String orderNo;
    private String orderType;
    private String payType;
    private String transactionTime;
    /**
     * This amount is text, not a number. Double.parseDouble("12.50") gives 12.5, while a null
     * value throws.
     */
    private String transactionMoney;

    public int getResType() { return resType; }
    public String getOrderNo() { return orderNo; }
    public String getOrderType() { return orderType; }
    public String getPayType() { return payType; }
    public String getTransactionTime() { return transactionTime; }
    public String getTransactionMoney() { return transactionMoney; }

    @Override
    public int describeContents() { return 0; }

    /** Parcelled as its Gson JSON, so every field, nested lists included, comes back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    /**
     * Android needs this exact name to rebuild the bean. Gson does not serialize it because it is
     * static.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OrderBean.class);
        }

        @Override
        public OrderBean[] newArray(int size) { return new OrderBean[size]; }
    };
}
