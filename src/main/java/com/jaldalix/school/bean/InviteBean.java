package com.jaldalix.school.bean;

/**
 * A user who can be invited to answer a question. resId 1 marks the header row built locally;
 * isInvitation is "1" until invited.
 */
public class InviteBean {
    private int id;
    private int resId;
    private String nickname;
    private String imageUrl;
    private String isAuth;
    private String authInfo;
    private String isInvitation;
    private String updateBy;

    /**
     * Every field but resId stays null or 0 here, as on the header row with resId 1.
     */
    public InviteBean(int resId) {
        this.resId = resId;
    }

    public int getId() { return id; }
    public int getResId() { return resId; }
    public String getNickname() { return nickname; }
    public String getImageUrl() { return imageUrl; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getIsInvitation() { return isInvitation; }
    /**
     * isInvitation and updateBy are the only fields changed after creation. updateBy has no
     * getter.
     */
    public void setIsInvitation(String isInvitation) { this.isInvitation = isInvitation; }
    public void setUpdateBy(String updateBy) { this.updateBy = updateBy; }
}
