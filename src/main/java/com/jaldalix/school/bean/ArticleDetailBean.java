/*
 * Groups the data for one article view: the essay itself, related essays, a list of GiveRewardUser
 * entries and a list of CommentBean entries. Each is reached through a plain getter and setter
 * pair.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailBean {


    ArrayList<GiveRewardUser>  admireInfo;

    SchoolEssay schoolEssay;
    List<SchoolEssay> correlationEssay;

    List<CommentBean> commentAndReply;



    /**
     * Fills only the two list fields. It reads a typed GiveRewardUser list and then a typed
     * CommentBean list, so the parcel must hold them in that order. schoolEssay and
     * correlationEssay stay null.
     */
    protected ArticleDetailBean(Parcel in) {
        admireInfo = in.createTypedArrayList(GiveRewardUser.CREATOR);
        commentAndReply = in.createTypedArrayList(CommentBean.CREATOR);
    }

    public ArrayList<GiveRewardUser> getAdmireInfo() {
        return admireInfo;
    }

    public void setAdmireInfo(ArrayList<GiveRewardUser> admireInfo) {
        this.admireInfo = admireInfo;
    }

    public SchoolEssay getSchoolEssay() {
        return schoolEssay;
    }

    public void setSchoolEssay(SchoolEssay schoolEssay) {
        this.schoolEssay = schoolEssay;
    }

    public List<SchoolEssay> getCorrelationEssay() {
        return correlationEssay;
    }

    public void setCorrelationEssay(List<SchoolEssay> correlationEssay) {
        this.correlationEssay = correlationEssay;
    }

    public List<CommentBean> getCommentAndReply() {
        return commentAndReply;
    }

    public void setCommentAndReply(List<CommentBean> commentAndReply) {
        this.commentAndReply = commentAndReply;
    }
}
