/*
 * Carries one left message between screens. Getters expose the row, and a few setters (type, reply
 * count, nickname, avatar) let it be edited in place. Parcelable support packs the whole object as
 * a single JSON string, so writeToParcel and CREATOR stay symmetric by both going through Gson
 * with this class.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A message left on a user's page, or a reply to one (resType). remark holds the nickname of the
 * replied user.
 */
public class LeaveMsgBean implements Parcelable {
    private int id;
    private int userId;
    private int adverseUid;
    private int resType;
    private int replyCount;
    private String nickName;
    private String userImage;
    private String remark;
    private String content;
    private String createTime;

    public int getId() { return id; }
    public int getUserId() { return userId; }
    public int getAdverseUid() { return adverseUid; }
    public int getResType() { return resType; }
    /**
     * resType is the only routing field with a setter, so a message can be switched between
     * message and reply before it is parcelled or shown.
     */
    public void setResType(int resType) { this.resType = resType; }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getRemark() { return remark; }
    public String getContent() { return content; }
    public String getCreateTime() { return createTime; }

    @Override
    public int describeContents() { return 0; }

    /** Parcelled as its Gson JSON, so every field, nested lists included, comes back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public static final Creator<LeaveMsgBean> CREATOR = new Creator<LeaveMsgBean>() {
        @Override
        public LeaveMsgBean createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote; Gson returns null for a null
            // string, so an empty slot yields a null message rather than an object.
            return new Gson().fromJson(in.readString(), LeaveMsgBean.class);
        }

        @Override
        public LeaveMsgBean[] newArray(int size) { return new LeaveMsgBean[size]; }
    };
}
