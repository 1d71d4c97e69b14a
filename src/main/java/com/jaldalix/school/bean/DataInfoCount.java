/*
 * Holds six independent int counters: systemInfo, myPraise, commentOnMy, myComment, thumbUpToMe
 * and callMe counts. Each is read and written through a plain getter and setter with no checks or
 * derived values.
 */
package com.jaldalix.school.bean;

public class DataInfoCount {


    /**
     * Each counter starts at 0 until its setter runs, and the setters accept any int, negatives
     * included, without validation.
     */
    private int systemInfoCount;
    private int myPraiseCount;
    private int commentOnMyCount;
    private int myCommentCount;
    private int thumbUpToMeCount;
    private int callMeCount;

    public int getSystemInfoCount() {
        return systemInfoCount;
    }

    public void setSystemInfoCount(int systemInfoCount) {
        this.systemInfoCount = systemInfoCount;
    }

    public int getMyPraiseCount() {
        return myPraiseCount;
    }

    public void setMyPraiseCount(int myPraiseCount) {
        this.myPraiseCount = myPraiseCount;
    }

    public int getCommentOnMyCount() {
        return commentOnMyCount;
    }

    public void setCommentOnMyCount(int commentOnMyCount) {
        this.commentOnMyCount = commentOnMyCount;
    }

    public int getMyCommentCount() {
        return myCommentCount;
    }

    public void setMyCommentCount(int myCommentCount) {
        this.myCommentCount = myCommentCount;
    }

    public int getThumbUpToMeCount() {
        return thumbUpToMeCount;
    }

    public void setThumbUpToMeCount(int thumbUpToMeCount) {
        this.thumbUpToMeCount = thumbUpToMeCount;
    }

    public int getCallMeCount() {
        return callMeCount;
    }

    public void setCallMeCount(int callMeCount) {
        this.callMeCount = callMeCount;
    }
}
