/*
 * Holds one recommended user. fansCount and sumPraise are ints while answerCount and askCount are
 * Strings. Only isAttention has a setter, so following or unfollowing updates this object in
 * place.
 */
package com.jaldalix.school.bean;

/**
 * A recommended user or specialist with his counts.
 */
public class RecomUserBean {
    private int id;
    private int fansCount;
    private int sumPraise;
    private String nickname;
    private String imageUrl;
    private String signature;
    private String isAuth;
    private String authInfo;
    private String answerCount;
    private String askCount;
    /**
     * A String flag compared by its text; it is null when the source leaves it out.
     */
    private String isAttention;

    public int getId() { return id; }
    public int getFansCount() { return fansCount; }
    public int getSumPraise() { return sumPraise; }
    public String getNickname() { return nickname; }
    public String getImageUrl() { return imageUrl; }
    public String getSignature() { return signature; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getAnswerCount() { return answerCount; }
    public String getAskCount() { return askCount; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
}
