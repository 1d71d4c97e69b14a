/*
 * Holds one draft item's data as mutable fields with getters and setters and passes it between
 * Android components as a Parcelable. writeToParcel writes values in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order, so the two lists
 * must always change together. The public constructor sets only id and dataType, which leaves
 * every other field null, 0 or false until a setter fills it. remark lives in memory only, since
 * neither parcel method touches it.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Most flags and counts, such as isRecommend, isCollect and commentCount, are Strings, while ids
 * and counters like pageView and totalPraise are ints. Nothing in the class checks or converts
 * these values, so callers compare the String values themselves.
 */
public  class DraftBean implements Parcelable {

    /**
     * Set by the public constructor and by setId; it is the first int in the parcel.
     */
    private int id;
    private String status;
    /**
     * Typed Object, so setRemark accepts any value and callers of getRemark must check its runtime
     * type before casting.
     */
    private Object remark;
    private String createBy;
    private String createTime;
    private int issuerId;
    private String videoUrl;
    private String videoName;
    private int typeId;
    private String title;
    private String content;
    private String isRecommend;
    private String isBoutique;
    private String isOriginal;
    private int pageView;
    private String cover;
    private String duration;
    private int totalPraise;
    private int totalTread;
    private String isAttention;
    private String isCollect;
    private String isPraise;
    private String isInterest;
    private String commentCount;
    private String totalGiveReward;
    private String nickName;
    private String userImage;
    private String userFollowers;
    private String relevanceVideoList;
    private String recommendList;
    private String commentList;
    private String schoolAdvertising;
    private String userId;
    private String svlist;
    private String linkmanUid;
    private String linkmanName;
    private String vcList;
    private String admireInfo;
    private String dataKey;
    /**
     * The other value the public constructor takes; like id it is an int, and it travels through
     * the parcel between dataKey and lid.
     */
    private int dataType;
    private int lid;
    private String lname;
    private String imageUrl;
    private String state;
    /**
     * A true boolean, unlike the String flags above, exposed as isSelect() and setSelect(); under
     * the JavaBeans naming rule that pair describes a property called select, not isSelect.
     */
    private boolean isSelect;
    /**
     * Last value in the parcel on both sides. A new field must be added to writeToParcel and the
     * Parcel constructor at the same position, and the simplest way is to append it after this one
     * on each side.
     */
    private String isReject;

    public String getIsReject() {
        return isReject;
    }

    /**
     * isReject is written last in the parcel, so a value set here survives a round trip.
     */
    public void setIsReject(String isReject) {
        this.isReject = isReject;
    }

    public String getIsOriginal() {
        return isOriginal;
    }

    /**
     * isOriginal is parceled between isBoutique and pageView but does not appear in toString
     * output.
     */
    public void setIsOriginal(String isOriginal) {
        this.isOriginal = isOriginal;
    }

    /**
     * Builds an instance keyed only by id and dataType; for example new DraftBean(5, 2) gives id
     * 5, dataType 2, pageView 0, isSelect false, and null for every String field and for remark.
     */
    public DraftBean(int id, int dataType) {
        this.id = id;
        this.dataType = dataType;
    }

    /**
     * Rebuilds an instance by consuming values in the same sequence writeToParcel produced them.
     * Each readInt or readString takes the next slot, so moving one line here without the matching
     * line there shifts every later field onto another field's value.
     */
    protected DraftBean(Parcel in) {
        id = in.readInt();
        status = in.readString();
        // remark is skipped on both sides, so after id and status the next value is createBy.
        createBy = in.readString();
        createTime = in.readString();
        issuerId = in.readInt();
        videoUrl = in.readString();
        videoName = in.readString();
        typeId = in.readInt();
        title = in.readString();
        content = in.readString();
        isRecommend = in.readString();
        isBoutique = in.readString();
        isOriginal = in.readString();
        pageView = in.readInt();
        cover = in.readString();
        duration = in.readString();
        totalPraise = in.readInt();
        totalTread = in.readInt();
        isAttention = in.readString();
        isCollect = in.readString();
        isPraise = in.readString();
        isInterest = in.readString();
        commentCount = in.readString();
        totalGiveReward = in.readString();
        nickName = in.readString();
        userImage = in.readString();
        userFollowers = in.readString();
        relevanceVideoList = in.readString();
        recommendList = in.readString();
        commentList = in.readString();
        schoolAdvertising = in.readString();
        userId = in.readString();
        svlist = in.readString();
        linkmanUid = in.readString();
        linkmanName = in.readString();
        vcList = in.readString();
        admireInfo = in.readString();
        dataKey = in.readString();
        // dataType and lid are the two ints between dataKey and lname, matching the writeInt calls
        // at the same spot in writeToParcel.
        dataType = in.readInt();
        lid = in.readInt();
        lname = in.readString();
        imageUrl = in.readString();
        state = in.readString();
        // Turns the byte written by writeToParcel back into the flag: 1 gives true, 0 gives false,
        // and any other nonzero byte would also give true.
        isSelect = in.readByte() != 0;
        isReject = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<DraftBean> CREATOR = new Creator<DraftBean>() {
        @Override
        public DraftBean createFromParcel(Parcel in) {
            return new DraftBean(in);
        }

        @Override
        public DraftBean[] newArray(int size) {
            return new DraftBean[size];
        }
    };

    /**
     * Returns the selection flag; it is included in the parcel, so a selected item stays selected
     * after being passed to another component.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Changes only this object's flag; every list holding the same instance sees the change, but
     * an already parceled copy does not.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public Object getRemark() {
        return remark;
    }

    /**
     * Stores the reference without copying, so later changes to a mutable object passed here show
     * through getRemark.
     */
    public void setRemark(Object remark) {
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

    public int getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIsBoutique() {
        return isBoutique;
    }

    public void setIsBoutique(String isBoutique) {
        this.isBoutique = isBoutique;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsInterest() {
        return isInterest;
    }

    public void setIsInterest(String isInterest) {
        this.isInterest = isInterest;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getTotalGiveReward() {
        return totalGiveReward;
    }

    public void setTotalGiveReward(String totalGiveReward) {
        this.totalGiveReward = totalGiveReward;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserFollowers() {
        return userFollowers;
    }

    public void setUserFollowers(String userFollowers) {
        this.userFollowers = userFollowers;
    }

    public String getRelevanceVideoList() {
        return relevanceVideoList;
    }

    public void setRelevanceVideoList(String relevanceVideoList) {
        this.relevanceVideoList = relevanceVideoList;
    }

    public String getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(String recommendList) {
        this.recommendList = recommendList;
    }

    public String getCommentList() {
        return commentList;
    }

    public void setCommentList(String commentList) {
        this.commentList = commentList;
    }

    public String getSchoolAdvertising() {
        return schoolAdvertising;
    }

    public void setSchoolAdvertising(String schoolAdvertising) {
        this.schoolAdvertising = schoolAdvertising;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSvlist() {
        return svlist;
    }

    public void setSvlist(String svlist) {
        this.svlist = svlist;
    }

    public String getLinkmanUid() {
        return linkmanUid;
    }

    public void setLinkmanUid(String linkmanUid) {
        this.linkmanUid = linkmanUid;
    }

    public String getVcList() {
        return vcList;
    }

    public void setVcList(String vcList) {
        this.vcList = vcList;
    }

    public String getAdmireInfo() {
        return admireInfo;
    }

    public void setAdmireInfo(String admireInfo) {
        this.admireInfo = admireInfo;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * dataType can be changed after construction; the new value is what writeToParcel sends.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the value parceled right after linkmanUid; toString leaves it out, so inspect it
     * here when debugging.
     */
    public String getLinkmanName() {
        return linkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
    }

    @Override
    public String toString() {
        // Builds a debug string such as DraftBean{id=5, status='null', ...}. String fields are
        // wrapped in single quotes, so a null prints as 'null', remark uses its own toString, and
        // isOriginal, linkmanName and isReject are left out.
        return "DraftBean{" +
                "id=" + id +
                ", status='" + status + '\'' +
                ", remark=" + remark +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", issuerId=" + issuerId +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoName='" + videoName + '\'' +
                ", typeId=" + typeId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", isBoutique='" + isBoutique + '\'' +
                ", pageView=" + pageView +
                ", cover='" + cover + '\'' +
                ", duration='" + duration + '\'' +
                ", totalPraise=" + totalPraise +
                ", totalTread=" + totalTread +
                ", isAttention='" + isAttention + '\'' +
                ", isCollect='" + isCollect + '\'' +
                ", isPraise='" + isPraise + '\'' +
                ", isInterest='" + isInterest + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", totalGiveReward='" + totalGiveReward + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", userFollowers='" + userFollowers + '\'' +
                ", relevanceVideoList='" + relevanceVideoList + '\'' +
                ", recommendList='" + recommendList + '\'' +
                ", commentList='" + commentList + '\'' +
                ", schoolAdvertising='" + schoolAdvertising + '\'' +
                ", userId='" + userId + '\'' +
                ", svlist='" + svlist + '\'' +
                ", linkmanUid='" + linkmanUid + '\'' +
                ", vcList='" + vcList + '\'' +
                ", admireInfo='" + admireInfo + '\'' +
                ", dataKey='" + dataKey + '\'' +
                ", dataType=" + dataType +
                ", lid=" + lid +
                ", lname='" + lname + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", state='" + state + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. Ints go out with writeInt and Strings with writeString, which also
        // accepts null and lets readString return null on the other side.
        dest.writeInt(id);
        dest.writeString(status);
        dest.writeString(createBy);
        dest.writeString(createTime);
        dest.writeInt(issuerId);
        dest.writeString(videoUrl);
        dest.writeString(videoName);
        dest.writeInt(typeId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(isRecommend);
        dest.writeString(isBoutique);
        dest.writeString(isOriginal);
        dest.writeInt(pageView);
        dest.writeString(cover);
        dest.writeString(duration);
        dest.writeInt(totalPraise);
        dest.writeInt(totalTread);
        dest.writeString(isAttention);
        dest.writeString(isCollect);
        dest.writeString(isPraise);
        dest.writeString(isInterest);
        dest.writeString(commentCount);
        dest.writeString(totalGiveReward);
        dest.writeString(nickName);
        dest.writeString(userImage);
        dest.writeString(userFollowers);
        dest.writeString(relevanceVideoList);
        dest.writeString(recommendList);
        dest.writeString(commentList);
        dest.writeString(schoolAdvertising);
        dest.writeString(userId);
        dest.writeString(svlist);
        dest.writeString(linkmanUid);
        dest.writeString(linkmanName);
        dest.writeString(vcList);
        dest.writeString(admireInfo);
        dest.writeString(dataKey);
        dest.writeInt(dataType);
        dest.writeInt(lid);
        dest.writeString(lname);
        dest.writeString(imageUrl);
        dest.writeString(state);
        // Stored as one byte, 1 for true and 0 for false, which the Parcel constructor converts
        // back with != 0.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(isReject);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel carries no special
        // objects.
        return 0;
    }
}
