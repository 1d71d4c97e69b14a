/*
 * Holds one user's record as plain fields: profile text, bound payment accounts, VIP state and a
 * set of counters. Most counters arrive as Strings, while id and sumPraise are ints, so arithmetic
 * on the others needs parsing first. Setters exist only for phone, gender and the follow flag;
 * every other field has no setter.
 */
package com.jaldalix.school.bean;

/**
 * The school user record (profile, counts, bound accounts, VIP state). UserInfoBean wraps it with
 * the login tokens.
 */
public class UserInfo {
    private int id;
    private int sumPraise;
    private String nickname;
    private String userName;
    private String phone;
    private String gender;
    private String imageUrl;
    private String signImage;
    private String backgroundUrl;
    private String signature;
    private String birthday;
    private String city;
    private String school;
    private String profession;
    private String isAuth;
    private String authInfo;
    /**
     * isvip and vipExpirationTime are separate Strings, and nothing here checks one against the
     * other or parses the time.
     */
    private String isvip;
    private String vipExpirationTime;
    private String wechat;
    private String alipay;
    private String payPassword;
    /**
     * isAttention can be changed in place while fansCount cannot, so a follow toggle leaves the
     * fans count as loaded, e.g. "20", until a new record replaces this one.
     */
    private String isAttention;
    private String attentionCount;
    private String fansCount;
    private String worksCount;
    private String videoCount;
    private String essayCount;
    private String askCount;
    private String byMsgCount;
    private String trackCount;
    private String visitorCount;

    public int getId() { return id; }
    public int getSumPraise() { return sumPraise; }
    public String getNickname() { return nickname; }
    public String getUserName() { return userName; }
    public String getPhone() { return phone; }
    /**
     * Stores a changed phone on the held record in place; nothing here checks the number's format.
     */
    public void setPhone(String phone) { this.phone = phone; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getImageUrl() { return imageUrl; }
    public String getSignImage() { return signImage; }
    public String getBackgroundUrl() { return backgroundUrl; }
    public String getSignature() { return signature; }
    public String getBirthday() { return birthday; }
    public String getCity() { return city; }
    public String getSchool() { return school; }
    public String getProfession() { return profession; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getIsvip() { return isvip; }
    public String getVipExpirationTime() { return vipExpirationTime; }
    public String getWechat() { return wechat; }
    public String getAlipay() { return alipay; }
    public String getPayPassword() { return payPassword; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public String getAttentionCount() { return attentionCount; }
    public String getFansCount() { return fansCount; }
    public String getWorksCount() { return worksCount; }
    public String getVideoCount() { return videoCount; }
    public String getEssayCount() { return essayCount; }
    public String getAskCount() { return askCount; }
    public String getByMsgCount() { return byMsgCount; }
    public String getTrackCount() { return trackCount; }
    public String getVisitorCount() { return visitorCount; }
}
