/*
 * Models one comment or reply, with author, content, praise counts and a nested replyList of
 * further CommentBean objects, and moves it through Android Parcels. The Parcel constructor and
 * writeToParcel walk the same 28 values in the same order, recursing into replyList through
 * CREATOR. Any field added to one must be added at the same position in the other. dataType and
 * replyConut are outside that sequence and come back as 0 from a parcel.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentBean  implements Parcelable {



    private int dataType;//具体的业务数据
    private int replyConut;//二级评论的个数
    /**
     * nickName is a distinct field from userNickname; both are parceled, and toString prints both.
     */
    private String nickName;
    /**
     * A separate counter from replyConut and replyCount; unlike replyConut it is parceled, as the
     * second-to-last int.
     */
    private int commentReplyCount;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getReplyConut() {
        return replyConut;
    }

    public void setReplyConut(int replyConut) {
        this.replyConut = replyConut;
    }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public int getCommentReplyCount() { return commentReplyCount; }

    public void setCommentReplyCount(int commentReplyCount) { this.commentReplyCount = commentReplyCount; }

    /**
     * Leaves every field at its default: 0 for ints, null for strings and replyList.
     */
    public CommentBean() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Parcel has no field tags,
     * so one missing or extra read misaligns every value after it.
     */
    protected CommentBean(Parcel in) {
        id = in.readInt();
        status = in.readString();
        remark = in.readString();
        createBy = in.readString();
        createTime = in.readString();
        vid = in.readInt();
        commentUid = in.readInt();
        commentContent = in.readString();
        userNickname = in.readString();
        commentCount = in.readString();
        nickName = in.readString();
        userImage = in.readString();
        isPraise = in.readString();
        totalPraise = in.readInt();
        totalTread = in.readInt();
        // Rebuilds nested replies by calling CREATOR for each element, so the nesting depth
        // follows the data; a list written as null comes back as null rather than empty.
        replyList = in.createTypedArrayList(CommentBean.CREATOR);
        cid = in.readInt();
        replyUid = in.readInt();
        replyContent = in.readString();
        eid = in.readInt();
        discussantUid = in.readInt();
        discussantContent = in.readString();
        issuerId = in.readInt();
        ecid = in.readInt();
        commentId = in.readInt();
        // resType is restored from the parcel, so a reply keeps the kind it was given through the
        // int constructor or setResType.
        resType =  in.readInt();
        commentReplyCount = in.readInt();
        replyCount = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild CommentBean objects, and the Parcel constructor
     * reuses it for replyList; newArray returns an array filled with nulls.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel in) {
            return new CommentBean(in);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getDiscussantUid() {
        return discussantUid;
    }

    public void setDiscussantUid(int discussantUid) {
        this.discussantUid = discussantUid;
    }

    public String getDiscussantContent() {
        return discussantContent;
    }

    public void setDiscussantContent(String discussantContent) {
        this.discussantContent = discussantContent;
    }

    public int getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public int getEcid() {
        return ecid;
    }

    public void setEcid(int ecid) {
        this.ecid = ecid;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(int replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Sets only resType; all other fields keep their defaults, so content and ids must be filled
     * through setters.
     */
    public CommentBean(int resType) {
        this.resType = resType;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    private int resType;//1评论 2回复 2回复还有回复


    private int id;
    private int cid;
    private String status;
    private int eid;
    private String  remark;
    private String  createBy;
    private String  createTime;
    private int vid;
    private int commentUid;
    private String commentContent;
    private String userNickname;
    /**
     * commentCount is a String while the other counters are ints, and it is parceled with
     * writeString.
     */
    private String commentCount;
    private String userImage;
    private String isPraise;
    private int totalPraise;
    private int totalTread;
    /**
     * Holds child comments of the same type. writeToParcel and toString both descend into it, so
     * each child is serialized and printed with its own replies.
     */
    private List<CommentBean> replyList;
    private int replyCount;


    //回复
    private String replyContent;
    /**
     * The reply-side fields are parceled after cid, starting with replyUid and replyContent and
     * ending with commentId just before resType.
     */
    private int replyUid;
    private int discussantUid;
    private String  discussantContent;
    private int  issuerId;
    private int  ecid;
    private int  commentId;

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

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getCommentUid() {
        return commentUid;
    }

    public void setCommentUid(int commentUid) {
        this.commentUid = commentUid;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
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

    public List<CommentBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentBean> replyList) {
        this.replyList = replyList;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Prints resType under the label type and walks replyList recursively through each child's
     * toString; commentCount, replyCount, commentReplyCount, dataType and replyConut are not
     * printed.
     */
    @Override
    public String toString() {
        return "CommentBean{" +
                "id=" + id +
                ", status='" + status + '\'' +
                ", remark='" + remark + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", vid=" + vid +
                ", commentUid=" + commentUid +
                ", commentContent='" + commentContent + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", userImage='" + userImage + '\'' +
                ", isPraise='" + isPraise + '\'' +
                ", totalPraise=" + totalPraise +
                ", totalTread=" + totalTread +
                ", replyList=" + replyList +
                ", cid=" + cid +
                ", replyUid=" + replyUid +
                ", replyContent='" + replyContent + '\'' +
                ", eid=" + eid +
                ", discussantUid=" + discussantUid +
                ", discussantContent='" + discussantContent + '\'' +
                ", issuerId=" + issuerId +
                ", ecid=" + ecid +
                ", commentId=" + commentId +
                ", type=" + resType +
                ", nickName=" + nickName +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 28 values in a fixed order that the Parcel constructor reads back one for one; flags
     * are not consulted. For example, an object with resType 2 and an empty replyList writes a
     * list size of 0 at position 16 and the int 2 at position 26. Reading it back restores resType
     * 2 and a new empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(createBy);
        dest.writeString(createTime);
        dest.writeInt(vid);
        dest.writeInt(commentUid);
        dest.writeString(commentContent);
        dest.writeString(userNickname);
        dest.writeString(commentCount);
        dest.writeString(nickName);
        dest.writeString(userImage);
        dest.writeString(isPraise);
        dest.writeInt(totalPraise);
        dest.writeInt(totalTread);
        // writeTypedList writes the list size and then each child in turn, or -1 when replyList is
        // null.
        dest.writeTypedList(replyList);
        dest.writeInt(cid);
        dest.writeInt(replyUid);
        dest.writeString(replyContent);
        dest.writeInt(eid);
        dest.writeInt(discussantUid);
        dest.writeString(discussantContent);
        dest.writeInt(issuerId);
        dest.writeInt(ecid);
        dest.writeInt(commentId);
        dest.writeInt(resType);
        dest.writeInt(commentReplyCount);
        dest.writeInt(replyCount);
    }

}
