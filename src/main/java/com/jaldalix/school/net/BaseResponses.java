package com.jaldalix.school.net;

/**
 * The server's envelope {code, msg, data}; code 200 means success.
 */
public class BaseResponses<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // Any other code fails, including 0 when the field is missing from the reply.
        return code == 200;
    }
}
