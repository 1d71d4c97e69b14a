package com.jaldalix.school.bean;

/**
 * A mention of the current user; type is a code of the kind of item ("0", "4", "5" video, "1",
 * "6", "7" article, "2", "8", "9" question, "3", "10", "11" answer) and cpid its id. dataStatus
 * "1" means read.
 */
public class MineAitBean {
    private int id;
    private int cpid;
    /**
     * type and dataStatus are text codes. Compare them with equals("4"), not ==, which tests
     * identity.
     */
    private String type;
    private String nickName;
    private String userImage;
    private String remark;
    private String createTime;
    private String dataStatus;

    public int getId() { return id; }
    public int getCpid() { return cpid; }
    public String getType() { return type; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getRemark() { return remark; }
    public String getCreateTime() { return createTime; }
    public String getDataStatus() { return dataStatus; }
    /**
     * dataStatus is the only mutable field. Marking a mention read sets it locally, for example to
     * "1".
     */
    public void setDataStatus(String dataStatus) { this.dataStatus = dataStatus; }
}
