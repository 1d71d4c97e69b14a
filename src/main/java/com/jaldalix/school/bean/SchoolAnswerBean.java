/*
 * Holds one answer record, with its author, content, counters and viewer flags, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor, reached
 * through CREATOR, handle all twenty-four fields in the same order. That order differs from the
 * declaration order: imageUrl follows pageView, and nickname precedes nickName. The public
 * constructor sets only resType, which leaves the other fields null or 0.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolAnswerBean implements Parcelable {

    private int id;
    private String status;
    private String remark;
    private String createBy;
    private String createTime;
    private int iid;
    private int quizzerUid;
    /**
     * nickName and nickname below are two separate fields with separate accessors. Setting one
     * leaves the other untouched, and both are parceled.
     */
    private String nickName;
    private int answerUid;
    private String type;
    private String answerContent;
    private int totalPraise;
    private int totalTread;
    private int pageView;
    private String isAttention;
    private String userImage;
    private String nickname;
    /**
     * replyCount is an int but commentCount is a String, so the two counts cannot be compared or
     * added without a parse.
     */
    private int replyCount;
    private String isPraise;
    private String imageUrl;
    private String commentCount;
    /**
     * Set by the only public constructor; the parcel carries it right after commentCount.
     */
    private int resType;
    private String authInfo;
    private String isAuth;

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * For example new SchoolAnswerBean(1) gives resType 1, sets id, every counter and replyCount
     * to 0, and leaves every String field null.
     */
    public SchoolAnswerBean(int resType) {
        this.resType = resType;
    }

    /**
     * Reads values in write order, which follows writeToParcel rather than the field list.
     * Reordering these lines to match the declarations without changing writeToParcel would give
     * fields the values written for others.
     */
    protected SchoolAnswerBean(Parcel in) {
        id = in.readInt();
        status = in.readString();
        remark = in.readString();
        createBy = in.readString();
        createTime = in.readString();
        iid = in.readInt();
        quizzerUid = in.readInt();
        answerUid = in.readInt();
        type = in.readString();
        answerContent = in.readString();
        totalPraise = in.readInt();
        totalTread = in.readInt();
        pageView = in.readInt();
        imageUrl = in.readString();
        isAttention = in.readString();
        userImage = in.readString();
        // nickname is read before nickName, matching the write side. Since both are Strings,
        // swapping only one side would silently exchange the two names without any error.
        nickname = in.readString();
        nickName = in.readString();
        replyCount = in.readInt();
        isPraise = in.readString();
        commentCount = in.readString();
        // resType is followed by authInfo and isAuth on both sides. A field added after them must
        // also be appended at the end of writeToParcel.
        resType = in.readInt();
        authInfo = in.readString();
        isAuth = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<SchoolAnswerBean> CREATOR = new Creator<SchoolAnswerBean>() {
        @Override
        public SchoolAnswerBean createFromParcel(Parcel in) {
            return new SchoolAnswerBean(in);
        }

        @Override
        public SchoolAnswerBean[] newArray(int size) {
            return new SchoolAnswerBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public int getQuizzerUid() {
        return quizzerUid;
    }

    public void setQuizzerUid(int quizzerUid) {
        this.quizzerUid = quizzerUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAnswerUid() {
        return answerUid;
    }

    public void setAnswerUid(int answerUid) {
        this.answerUid = answerUid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public int getTotalPraise() {
        return totalPraise;
    }

    public void setTotalPraise(int totalPraise) {
        this.totalPraise = totalPraise;
    }

    public int getTotalTread() {
        return totalTread;
    }

    public void setTotalTread(int totalTread) {
        this.totalTread = totalTread;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused; each write here pairs with the read at the same position in the Parcel
        // constructor, ints with readInt and Strings with readString.
        dest.writeInt(id);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(createBy);
        dest.writeString(createTime);
        dest.writeInt(iid);
        dest.writeInt(quizzerUid);
        dest.writeInt(answerUid);
        dest.writeString(type);
        dest.writeString(answerContent);
        dest.writeInt(totalPraise);
        dest.writeInt(totalTread);
        dest.writeInt(pageView);
        dest.writeString(imageUrl);
        dest.writeString(isAttention);
        dest.writeString(userImage);
        dest.writeString(nickname);
        dest.writeString(nickName);
        dest.writeInt(replyCount);
        dest.writeString(isPraise);
        dest.writeString(commentCount);
        dest.writeInt(resType);
        dest.writeString(authInfo);
        dest.writeString(isAuth);
    }
}
