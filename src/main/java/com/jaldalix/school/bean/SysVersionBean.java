package com.jaldalix.school.bean;

/**
 * A released app version. status "1" forces the update; remark holds the download url.
 */
public class SysVersionBean {
    private int versionNumber;
    /**
     * versionCode is text. Compared as text, "1.2.10" sorts before "1.2.9", while the int
     * versionNumber compares numerically.
     */
    private String versionCode;
    private String versionTitle;
    private String versionContent;
    private String status;
    private String remark;

    public int getVersionNumber() { return versionNumber; }
    public String getVersionCode() { return versionCode; }
    public String getVersionTitle() { return versionTitle; }
    public String getVersionContent() { return versionContent; }
    public String getStatus() { return status; }
    public String getRemark() { return remark; }
}
