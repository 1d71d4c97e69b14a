package com.jaldalix.school.bean;

/**
 * A wallet record: orderType "0" VIP, "1" reward paid, "2" withdrawal, "3" reward received;
 * isAnonymity "1" hides the other user.
 */
public class WalletBean {
    private int userId;
    private String nickName;
    private String userImage;
    /**
     * orderType and isAnonymity are compared as strings, so a value outside the listed codes
     * matches none of them. money is text as sent.
     */
    private String orderType;
    private String isAnonymity;
    private String money;
    private String createTime;

    public int getUserId() { return userId; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getOrderType() { return orderType; }
    public String getIsAnonymity() { return isAnonymity; }
    public String getMoney() { return money; }
    public String getCreateTime() { return createTime; }
}
