// Stand-in for com.tencent.qcloud.core.auth.QCloudLifecycleCredentials (Tencent COS SDK).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
