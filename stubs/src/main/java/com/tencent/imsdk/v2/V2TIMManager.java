// Stand-in for com.tencent.imsdk.v2.V2TIMManager (Tencent IM SDK, whose native library can't load here):
// the login of this process. No UserSig can be verified here, so only an empty user id or UserSig is refused.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();
    private String loginUser;
    private V2TIMSDKListener listener;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        // Always true and sdkAppID is ignored, while the IM SDK gives false when it can't start.
        this.listener = listener;
        return true;
    }

    /**
     * What the IM service does when this user logs in on another device: this login ends and the
     * listener hears of it. There is no other device here, so only a test calls it.
     */
    public void kickOffline() {
        loginUser = null;
        if (listener != null) {
            listener.onKickedOffline();
        }
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(6017, "invalid userID or userSig");
            return;
        }
        loginUser = userID;
        // Answers inside the call, while the IM SDK calls back later.
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }
}
