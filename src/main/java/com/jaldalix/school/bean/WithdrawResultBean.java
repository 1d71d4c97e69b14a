package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The state of a withdrawal request: processStatus "1" in progress, "2" paid; type "1" is Alipay,
 * other values WeChat.
 */
public class WithdrawResultBean implements Parcelable {
    private String cashMoney;
    /**
     * type is the text "1", not the number 1. Any other value, null included, counts as WeChat.
     */
    private String type;
    private String processStatus;
    private String createTime;
    private String updateTime;

    public String getCashMoney() { return cashMoney; }
    public String getType() { return type; }
    public String getProcessStatus() { return processStatus; }
    public String getCreateTime() { return createTime; }
    public String getUpdateTime() { return updateTime; }

    @Override
    public int describeContents() { return 0; }

    /** Parcelled as its Gson JSON, so every field, nested lists included, comes back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public static final Creator<WithdrawResultBean> CREATOR = new Creator<WithdrawResultBean>() {
        @Override
        public WithdrawResultBean createFromParcel(Parcel in) {
            // A null string in the parcel gives null rather than an empty result.
            return new Gson().fromJson(in.readString(), WithdrawResultBean.class);
        }

        @Override
        public WithdrawResultBean[] newArray(int size) { return new WithdrawResultBean[size]; }
    };
}
