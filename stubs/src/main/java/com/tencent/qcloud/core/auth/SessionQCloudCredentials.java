// Stand-in for com.tencent.qcloud.core.auth.SessionQCloudCredentials (Tencent COS SDK): temporary keys. The COS
// stand-in signs no requests, so they are not kept.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
    }
}
