// Stand-in for com.tencent.imsdk.v2.V2TIMOfflinePushManager (Tencent IM SDK): keeps the push config
// reported by the logged-in user in memory.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        this.config = config;
        callback.onSuccess();
    }
}
