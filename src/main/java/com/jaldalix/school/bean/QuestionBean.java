/*
 * Holds one question row. The constructor fixes dataKey, so one list can mix parsed questions with
 * a locally made strip row. Every getter returns the raw field and there are no setters.
 */
package com.jaldalix.school.bean;

/**
 * A question row of the question lists, collections and works. dataKey picks the row layout (0 or
 * 1 a question, 2 the specialists strip placed locally).
 */
public class QuestionBean {
    private int id;
    private int qaid;
    private int dataKey;
    private int pageView;
    private int answerCount;
    /**
     * issuerId is text here, unlike the int id fields, so comparing it with a numeric user id
     * needs a conversion.
     */
    private String issuerId;
    private String title;
    private String content;
    private String imageUrl;
    private String shareUrl;
    private String nickName;
    private String userImage;
    private String isAuth;
    private String authInfo;
    private String createTime;

    /**
     * new QuestionBean(2) gives the specialists strip row: id 0 and null text, so only dataKey
     * carries meaning on it.
     */
    public QuestionBean(int dataKey) {
        this.dataKey = dataKey;
    }

    public int getId() { return id; }
    public int getQaid() { return qaid; }
    public int getDataKey() { return dataKey; }
    public int getPageView() { return pageView; }
    public int getAnswerCount() { return answerCount; }
    public String getIssuerId() { return issuerId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImageUrl() { return imageUrl; }
    public String getShareUrl() { return shareUrl; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getCreateTime() { return createTime; }
}
