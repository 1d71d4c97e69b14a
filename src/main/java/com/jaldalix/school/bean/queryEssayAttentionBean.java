package com.jaldalix.school.bean;

/**
 * An article of a followed user: the author's part here, the article in schoolEssayInfo.
 */
public class queryEssayAttentionBean {
    private String nickName;
    private String userImage;
    private String authInfo;
    private String isAttention;
    /**
     * Null when the reply has no schoolEssayInfo. isAttention is text, as in VideoBean.
     */
    private ArticleBean schoolEssayInfo;

    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getAuthInfo() { return authInfo; }
    public String getIsAttention() { return isAttention; }
    public ArticleBean getSchoolEssayInfo() { return schoolEssayInfo; }
}
