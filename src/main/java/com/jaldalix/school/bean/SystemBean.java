/*
 * Holds one system notice as three read-only strings, each null when absent.
 */
package com.jaldalix.school.bean;

/**
 * A system notice.
 */
public class SystemBean {
    private String title;
    private String describes;
    private String createTime;

    public String getTitle() { return title; }
    public String getDescribes() { return describes; }
    public String getCreateTime() { return createTime; }
}
