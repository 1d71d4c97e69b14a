/*
 * Carries a question's full detail between screens. The Parcelable support writes the whole
 * object, nested answer and invite lists included, as one Gson JSON string and reads it back with
 * the same class, so a new field needs no parcel code. Setters exist only for the collect flag and
 * the invited-ids string.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A question with its answers and the users invited to answer. updateBy holds the comma-separated
 * ids of the users invited so far.
 */
public class QuestionDetailBean implements Parcelable {
    private int id;
    private int issuerId;
    private int pageView;
    private int answerCount;
    private String title;
    private String content;
    private String imageUrl;
    private String videoUrl;
    private String nickName;
    private String userImage;
    private String isAuth;
    private String authInfo;
    private String isCollect;
    /**
     * One comma-separated string such as "12,35", not a collection; inviting user 40 means
     * building "12,35,40" and storing it through setUpdateBy.
     */
    private String updateBy;
    private List<SchoolAnswerBean> schoolAnswerList;
    /**
     * Rows parsed from the source carry resId 0 unless the data sets it, which keeps them apart
     * from the header value 1 used by rows built locally.
     */
    private List<InviteBean> inviteInfo;

    public int getId() { return id; }
    public int getIssuerId() { return issuerId; }
    public int getPageView() { return pageView; }
    public int getAnswerCount() { return answerCount; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImageUrl() { return imageUrl; }
    public String getVideoUrl() { return videoUrl; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
    public String getUpdateBy() { return updateBy; }
    public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
    public List<SchoolAnswerBean> getSchoolAnswerList() { return schoolAnswerList; }
    public List<InviteBean> getInviteInfo() { return inviteInfo; }

    @Override
    public int describeContents() { return 0; }

    /** Parcelled as its Gson JSON, so every field, nested lists included, comes back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public static final Creator<QuestionDetailBean> CREATOR = new Creator<QuestionDetailBean>() {
        @Override
        public QuestionDetailBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), QuestionDetailBean.class);
        }

        @Override
        public QuestionDetailBean[] newArray(int size) { return new QuestionDetailBean[size]; }
    };
}
