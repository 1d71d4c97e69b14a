package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A relation between two users (follow, fan, friend or friend request). userId and adverseUid are
 * the two sides: when userId is the current user the other party is adverseUid (adNickName,
 * adUserImage), otherwise userId (nickName, userImage).
 */
public class AttendBean implements Parcelable {
    private int id;
    private int userId;
    private int adverseUid;
    private int type;
    private int resType;
    private int befocusedUid;
    private int followerUid;
    private String nickName;
    private String userImage;
    private String adNickName;
    private String adUserImage;
    private String isAttention;
    private String isMyAttention;
    /**
     * Local selection state only, but Gson still writes it into the parcelled JSON.
     */
    private boolean select;

    /**
     * For rows built locally rather than parsed: the other side, the ids and the flags stay 0 or
     * null.
     */
    public AttendBean(int userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public int getId() { return id; }
    public int getUserId() { return userId; }
    public int getAdverseUid() { return adverseUid; }
    public int getType() { return type; }
    public int getResType() { return resType; }
    public int getBefocusedUid() { return befocusedUid; }
    public int getFollowerUid() { return followerUid; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getAdNickName() { return adNickName; }
    public String getAdUserImage() { return adUserImage; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public String getIsMyAttention() { return isMyAttention; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }

    @Override
    public int describeContents() { return 0; }

    /** Parcelled as its Gson JSON, so every field, nested lists included, comes back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public static final Creator<AttendBean> CREATOR = new Creator<AttendBean>() {
        @Override
        public AttendBean createFromParcel(Parcel in) {
            // This reads back the JSON string written by writeToParcel, so both ends must use the
            // same Gson field names.
            return new Gson().fromJson(in.readString(), AttendBean.class);
        }

        @Override
        public AttendBean[] newArray(int size) { return new AttendBean[size]; }
    };
}
