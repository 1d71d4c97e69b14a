package com.jaldalix.school.bean;

/**
 * A message posted by page script: the called method, a result code (200 is success) and a
 * message.
 */
public class JsBean {
    /**
     * code and method default to 0 when omitted, and 0 is not 200.
     */
    private int code;
    private int method;
    private String msg;

    public int getCode() { return code; }
    public int getMethod() { return method; }
    public String getMsg() { return msg; }
}
