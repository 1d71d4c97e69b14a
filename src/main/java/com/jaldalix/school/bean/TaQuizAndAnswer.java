/*
 * Holds one question from a user's question list together with its answers. The constructor fixes
 * resType, so a local header row can share the list, and only pageView has a setter.
 */
package com.jaldalix.school.bean;

import java.util.List;

/**
 * A question asked by a user, with its answers. resType 1 marks the header row built locally.
 */
public class TaQuizAndAnswer {
    /**
     * id and pageView are Strings here, unlike QuestionBean, so bumping the view count means
     * parsing and reformatting, e.g. "9" to "10".
     */
    private String id;
    private String title;
    private String nickName;
    private String userImage;
    private String createTime;
    private String pageView;
    private int resType;
    private List<SchoolAnswerBean> schoolAnswerList;

    public TaQuizAndAnswer(int resType) {
        this.resType = resType;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getCreateTime() { return createTime; }
    public String getPageView() { return pageView; }
    public void setPageView(String pageView) { this.pageView = pageView; }
    public int getResType() { return resType; }
    public List<SchoolAnswerBean> getSchoolAnswerList() { return schoolAnswerList; }
}
