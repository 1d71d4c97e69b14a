package com.jaldalix.school.bean;

/**
 * The reply of an Alipay or balance order: from is the signed order string handed to the Alipay
 * SDK.
 */
public class OrderNoBean {
    /**
     * from is passed on as it comes, and is null when the reply lacks it.
     */
    private String from;

    public String getFrom() { return from; }
}
