/*
 * Holds one video record as read from the server, with getters for everything and setters only for
 * the three isX flags, and travels between Android components as a Parcelable. writeToParcel turns
 * the whole object into one JSON string with a fresh Gson, and CREATOR parses that string back.
 * The two must stay paired, and a new field is carried without touching either.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A video of the home feed, collections and works. type and dataType pick the row layout (dataType
 * 9 is a web link); lid, lname, linkmanUid and linkmanName are reused when the video is forwarded.
 */
public class VideoBean implements Parcelable {
    /**
     * Ids and counts are ints, so a value missing from the JSON leaves 0; the text fields below
     * stay null when absent.
     */
    private int id;
    private int vid;
    private int type;
    private int dataType;
    private int issuerId;
    private int pageView;
    private int totalPraise;
    private int lid;
    private String title;
    private String videoName;
    private String videoUrl;
    private String cover;
    private String duration;
    private String imageUrl;
    private String shareUrl;
    private String lname;
    private String linkmanUid;
    private String linkmanName;
    private String nickName;
    private String userImage;
    private String isAuth;
    private String createTime;
    private String commentCount;
    private String totalGiveReward;
    /**
     * These three flags are the only fields with setters, so they can be changed in place; every
     * other field is written only when the object is parsed.
     */
    private String isAttention;
    private String isCollect;
    private String isPraise;
    private ArrayList<GiveRewardUser> admireInfo;

    public int getId() { return id; }
    public int getVid() { return vid; }
    public int getType() { return type; }
    public int getDataType() { return dataType; }
    public int getIssuerId() { return issuerId; }
    public int getPageView() { return pageView; }
    public int getTotalPraise() { return totalPraise; }
    public int getLid() { return lid; }
    public String getTitle() { return title; }
    public String getVideoName() { return videoName; }
    public String getVideoUrl() { return videoUrl; }
    public String getCover() { return cover; }
    public String getDuration() { return duration; }
    public String getImageUrl() { return imageUrl; }
    public String getShareUrl() { return shareUrl; }
    public String getLname() { return lname; }
    public String getLinkmanUid() { return linkmanUid; }
    public String getLinkmanName() { return linkmanName; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getIsAuth() { return isAuth; }
    public String getCreateTime() { return createTime; }
    public String getCommentCount() { return commentCount; }
    public String getTotalGiveReward() { return totalGiveReward; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
    public String getIsPraise() { return isPraise; }
    public void setIsPraise(String isPraise) { this.isPraise = isPraise; }
    public ArrayList<GiveRewardUser> getAdmireInfo() { return admireInfo; }

    /**
     * 0 means the parcel holds no file descriptors; only one string is written.
     */
    @Override
    public int describeContents() { return 0; }

    /** Parcelled as its Gson JSON, so every field, nested lists included, comes back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    /**
     * Reads back the single string writeToParcel wrote and parses it as a VideoBean; this read
     * must match that write one to one.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), VideoBean.class);
        }

        // Required by Parcelable for arrays; every slot starts null.
        @Override
        public VideoBean[] newArray(int size) { return new VideoBean[size]; }
    };
}
