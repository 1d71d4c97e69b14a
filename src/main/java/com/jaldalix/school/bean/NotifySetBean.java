/*
 * Holds one user's notification settings: an int record id, an int userId, and a String for each
 * kind of notice plus remark and status. It is a plain object with getters and setters only, with
 * no Parcelable support and no checks, so each option keeps whatever String value was set,
 * including null.
 */
package com.jaldalix.school.bean;

public class NotifySetBean {

    private int id;
    /**
     * An int here, whereas DraftBean stores userId as a String, so converting between them needs
     * an explicit parse or String.valueOf.
     */
    private int userId;
    /**
     * Each option from here to notifyMe is a String rather than a boolean; callers compare the
     * values, since this class does not.
     */
    private String acceptDynamic;
    private String attention;
    private String praise;
    private String comment;
    private String dialogue;
    private String callMe;
    private String interestContent;
    private String notifyMe;
    private String remark;
    private String status;

    public String getAcceptDynamic() {
        return acceptDynamic;
    }

    public void setAcceptDynamic(String acceptDynamic) {
        this.acceptDynamic = acceptDynamic;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getCallMe() {
        return callMe;
    }

    public void setCallMe(String callMe) {
        this.callMe = callMe;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDialogue() {
        return dialogue;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInterestContent() {
        return interestContent;
    }

    public void setInterestContent(String interestContent) {
        this.interestContent = interestContent;
    }

    public String getNotifyMe() {
        return notifyMe;
    }

    public void setNotifyMe(String notifyMe) {
        this.notifyMe = notifyMe;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
