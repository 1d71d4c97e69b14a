// Stand-in for com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider (Tencent COS SDK): the app's source
// of temporary keys (the COS stand-in signs no requests).
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
