package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A user who gave a reward, with the rewarder's id (recordUid) and avatar.
 */
public class GiveRewardUser implements Parcelable {
    /**
     * There are no setters, so every field is filled by Gson, as in createFromParcel.
     */
    private int recordUid;
    private String nickName;
    private String userImage;
    private String imageUrl;

    public int getRecordUid() { return recordUid; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getImageUrl() { return imageUrl; }

    @Override
    public int describeContents() { return 0; }

    /** Parcelled as its Gson JSON, so every field, nested lists included, comes back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    /**
     * Android finds this field by the exact name CREATOR. Gson leaves it out of the JSON because
     * it is static.
     */
    public static final Creator<GiveRewardUser> CREATOR = new Creator<GiveRewardUser>() {
        @Override
        public GiveRewardUser createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), GiveRewardUser.class);
        }

        @Override
        public GiveRewardUser[] newArray(int size) { return new GiveRewardUser[size]; }
    };
}
