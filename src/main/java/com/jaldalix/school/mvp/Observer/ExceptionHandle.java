/*
 * Maps any Throwable from a request to a ResponeThrowable with a numeric code and a Chinese
 * message, keeping the original as its cause. The checks run in order, the first match wins, and
 * anything unmatched gets code 1000.
 */
package com.jaldalix.school.mvp.Observer;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * Turns a request failure into a code and a message the views can show.
 */
public class ExceptionHandle {

    public static ResponeThrowable handleException(Throwable e) {
        // Presenters pass back the ResponeThrowable they were given.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        // The HTTP status goes into the message, so a 404 becomes code 1003 with "网络错误(404)".
        if (e instanceof HttpException) {
            return new ResponeThrowable(e, 1003, "网络错误(" + ((HttpException) e).code() + ")");
        } else if (e instanceof JsonParseException) {
            return new ResponeThrowable(e, 1001, "解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponeThrowable(e, 1002, "连接失败");
        } else if (e instanceof SSLHandshakeException) {
            return new ResponeThrowable(e, 1005, "证书验证失败");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, 1006, "连接超时");
        }
        return new ResponeThrowable(e, 1000, "未知错误");
    }

    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        /**
         * The message is stored in a public field as well as passed to Exception, so callers read
         * e.message and e.code directly.
         */
        public ResponeThrowable(Throwable cause, int code, String message) {
            super(message, cause);
            this.code = code;
            this.message = message;
        }
    }
}
