// Stand-in for com.tencent.qcloud.core.common.QCloudClientException (Tencent COS SDK): a failure on the client side.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
